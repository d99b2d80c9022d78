/*
 * Supplies a CoroutineContext by asking a CoroutineModule for it on each get() call and refusing a
 * null result.
 */
package com.tallavia.makeupwizard.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineModule_ProvideAsyncCoroutineContextFactory implements Factory<CoroutineContext> {
  private final CoroutineModule module;

  public CoroutineModule_ProvideAsyncCoroutineContextFactory(CoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineContext get() {
    return provideAsyncCoroutineContext(module);
  }

  public static CoroutineModule_ProvideAsyncCoroutineContextFactory create(CoroutineModule module) {
    return new CoroutineModule_ProvideAsyncCoroutineContextFactory(module);
  }

  /**
   * Shared by get() and by callers holding no factory; throws NullPointerException with the quoted
   * message if the module returns null, so consumers never receive a null context.
   */
  public static CoroutineContext provideAsyncCoroutineContext(CoroutineModule instance) {
    return Preconditions.checkNotNull(instance.provideAsyncCoroutineContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
