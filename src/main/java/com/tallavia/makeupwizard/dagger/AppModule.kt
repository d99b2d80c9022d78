/*
 * Turns the injected application into the graph's Context and builds one shared
 * SharedPreferenceStorage from it. The network authentication bindings read that storage, and the
 * database and analytics bindings use the Context.
 */
package com.tallavia.makeupwizard.dagger

import android.content.Context
import com.tallavia.makeupwizard.MainApplication
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    fun provideContext(application: MainApplication): Context {
        return application.applicationContext
    }

    @Provides
    @Singleton
    fun providesPreferenceStorage(context: Context): PreferenceStorage = SharedPreferenceStorage(context)
}
