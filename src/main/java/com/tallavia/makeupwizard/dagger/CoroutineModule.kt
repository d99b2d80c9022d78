/*
 * Supplies named coroutine contexts and scopes for main-thread and IO work, looked up by the
 * qualifier constants in CoroutineModuleKt. Each scope wraps only its dispatcher and has no Job.
 * Coroutines launched in it therefore share no parent, the scope cannot be cancelled as a whole,
 * and it lives as long as the singleton component.
 */
package com.tallavia.makeupwizard.dagger

import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Module
class CoroutineModule {

    @Singleton
    @Provides
    @Named(CORCTX_UI)
    fun provideUiCoroutineContext(): CoroutineContext {
        return Dispatchers.Main
    }

    @Singleton
    @Provides
    @Named(CORCTX_IO)
    fun provideAsyncCoroutineContext(): CoroutineContext {
        return Dispatchers.IO
    }

    @Singleton
    @Provides
    @Named(CORSCOPE_IO)
    fun provideGlobalCoroutineScope(
        @Named(CORCTX_IO) ioCoroutineContext: CoroutineContext): CoroutineScope {
        // The anonymous object returns exactly the injected IO context, so its coroutineContext is
        // Dispatchers.IO and nothing more.
        return object : CoroutineScope {
            override val coroutineContext = ioCoroutineContext
        }
    }

    @Singleton
    @Provides
    @Named(CORSCOPE_UI)
    fun provideGlobalUiCoroutineScope(
        @Named(CORCTX_UI) uiCoroutineContext: CoroutineContext
    ): CoroutineScope {
        return object : CoroutineScope {
            override val coroutineContext = uiCoroutineContext
        }
    }
}
