/*
 * Declares the singleton Dagger graph that injects MainApplication by combining every listed
 * module into one component. Callers build it through the factory and pass in the application
 * instance. That instance then becomes injectable itself, and AppModule turns it into the graph's
 * Context.
 */
package com.tallavia.makeupwizard.dagger

import com.tallavia.makeupwizard.MainApplication
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
        modules = [
            AndroidSupportInjectionModule::class,
            AppModule::class,
            CoroutineModule::class,
            ViewModelBuilder::class,
            ViewModelsModule::class,
            ViewsModule::class,
            CommonModule::class,
            NetworkModule::class,
            GraphQlServiceModule::class,
            DatabaseModule::class,
            MapperModule::class,
            FirebaseAnalyticModule::class])
interface AppComponent : AndroidInjector<MainApplication> {

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: MainApplication): AppComponent
    }
}
