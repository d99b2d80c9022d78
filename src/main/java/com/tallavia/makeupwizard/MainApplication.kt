package com.tallavia.makeupwizard

import com.tallavia.makeupwizard.dagger.DaggerAppComponent
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import io.realm.Realm

/**
 * The application: it opens the try-on SDK's Realm and builds the object graph that injects every screen.
 */
class MainApplication : DaggerApplication() {
    override fun onCreate() {
        Realm.init(this)
        super.onCreate()
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.factory().create(this)
}
