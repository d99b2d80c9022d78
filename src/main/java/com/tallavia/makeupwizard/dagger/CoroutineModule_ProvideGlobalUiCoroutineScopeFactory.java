/*
 * Turns a CoroutineContext into a CoroutineScope: get() fetches the context from
 * uiCoroutineContextProvider and hands it to the module's scope method. Both calls run again on
 * every get(), since nothing is stored between calls.
 */
package com.tallavia.makeupwizard.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineModule_ProvideGlobalUiCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final CoroutineModule module;

  /**
   * Held unresolved, so the context is only obtained when get() runs.
   */
  private final Provider<CoroutineContext> uiCoroutineContextProvider;

  public CoroutineModule_ProvideGlobalUiCoroutineScopeFactory(CoroutineModule module,
      Provider<CoroutineContext> uiCoroutineContextProvider) {
    this.module = module;
    this.uiCoroutineContextProvider = uiCoroutineContextProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideGlobalUiCoroutineScope(module, uiCoroutineContextProvider.get());
  }

  public static CoroutineModule_ProvideGlobalUiCoroutineScopeFactory create(CoroutineModule module,
      Provider<CoroutineContext> uiCoroutineContextProvider) {
    return new CoroutineModule_ProvideGlobalUiCoroutineScopeFactory(module, uiCoroutineContextProvider);
  }

  /**
   * Callable without a factory instance; a null scope from the module raises NullPointerException
   * with the quoted message instead of being returned.
   */
  public static CoroutineScope provideGlobalUiCoroutineScope(CoroutineModule instance,
      CoroutineContext uiCoroutineContext) {
    return Preconditions.checkNotNull(instance.provideGlobalUiCoroutineScope(uiCoroutineContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
