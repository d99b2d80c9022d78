/*
 * Hands out the CoroutineContext the module builds, calling the module anew on every get() and
 * rejecting null.
 */
package com.tallavia.makeupwizard.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineModule_ProvideUiCoroutineContextFactory implements Factory<CoroutineContext> {
  private final CoroutineModule module;

  public CoroutineModule_ProvideUiCoroutineContextFactory(CoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineContext get() {
    return provideUiCoroutineContext(module);
  }

  public static CoroutineModule_ProvideUiCoroutineContextFactory create(CoroutineModule module) {
    return new CoroutineModule_ProvideUiCoroutineContextFactory(module);
  }

  /**
   * Static so callers can reach the module method without building a factory; a null result throws
   * NullPointerException carrying the quoted message.
   */
  public static CoroutineContext provideUiCoroutineContext(CoroutineModule instance) {
    return Preconditions.checkNotNull(instance.provideUiCoroutineContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
