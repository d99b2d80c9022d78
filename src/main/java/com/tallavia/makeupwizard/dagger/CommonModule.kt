/*
 * Binds the ImageLoader interface to GlideImageLoader, so the whole graph shares one instance.
 */
package com.tallavia.makeupwizard.dagger

import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import com.tallavia.makeupwizard.util.imageloader.ImageLoader
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class CommonModule {

    @Singleton
    @Binds
    abstract fun bindImageLoader(loader: GlideImageLoader): ImageLoader
}
