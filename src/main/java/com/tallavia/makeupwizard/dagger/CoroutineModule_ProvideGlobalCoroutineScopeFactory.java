/*
 * Builds a CoroutineScope from a CoroutineContext: get() first pulls the context from the injected
 * provider, then passes it to the module, which turns it into the scope. No instance is cached
 * here, so every get() call asks both the provider and the module again.
 */
package com.tallavia.makeupwizard.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineModule_ProvideGlobalCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final CoroutineModule module;

  /**
   * Resolved lazily on each get(), not at construction, so the context need not exist until a
   * scope is requested.
   */
  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  public CoroutineModule_ProvideGlobalCoroutineScopeFactory(CoroutineModule module,
      Provider<CoroutineContext> ioCoroutineContextProvider) {
    this.module = module;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideGlobalCoroutineScope(module, ioCoroutineContextProvider.get());
  }

  public static CoroutineModule_ProvideGlobalCoroutineScopeFactory create(CoroutineModule module,
      Provider<CoroutineContext> ioCoroutineContextProvider) {
    return new CoroutineModule_ProvideGlobalCoroutineScopeFactory(module, ioCoroutineContextProvider);
  }

  public static CoroutineScope provideGlobalCoroutineScope(CoroutineModule instance,
      CoroutineContext ioCoroutineContext) {
    return Preconditions.checkNotNull(instance.provideGlobalCoroutineScope(ioCoroutineContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
