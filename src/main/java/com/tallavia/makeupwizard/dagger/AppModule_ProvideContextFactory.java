/*
 * Dagger factory for the application Context. get() takes the MainApplication from its provider
 * and passes it to AppModule.provideContext through the static helper. Nothing is cached here, so
 * each get() calls the provider and the module method again. The static helper can also be called
 * directly when the module and application are already at hand.
 */
package com.tallavia.makeupwizard.dagger;

import android.content.Context;

import com.tallavia.makeupwizard.MainApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the application Context that AppModule takes from MainApplication.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<MainApplication> applicationProvider;

  public AppModule_ProvideContextFactory(AppModule module,
      Provider<MainApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideContext(module, applicationProvider.get());
  }

  public static AppModule_ProvideContextFactory create(AppModule module,
      Provider<MainApplication> applicationProvider) {
    return new AppModule_ProvideContextFactory(module, applicationProvider);
  }

  public static Context provideContext(AppModule instance, MainApplication application) {
    // Because the binding is not @Nullable, a null returned by AppModule fails here with a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
