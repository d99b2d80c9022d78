/*
 * Exposes AppViewModelFactory as the graph's ViewModelProvider.Factory, so injected screens get
 * the map-backed factory.
 */
package com.tallavia.makeupwizard.dagger

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelBuilder {

    @Binds
    internal abstract fun bindViewModelFactory(appViewModelFactory: AppViewModelFactory): ViewModelProvider.Factory

}
