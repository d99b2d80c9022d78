/*
 * Produces an ApiTranslationInterface by taking a Retrofit from the stored provider and passing it
 * to NetworkModule.provideTranslationApi. Construction only records the module and the provider.
 * Each get() resolves a Retrofit and calls the module method again, keeping no result here.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.network.ApiTranslationInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTranslationApiFactory
    implements Factory<ApiTranslationInterface> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideTranslationApiFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiTranslationInterface get() {
    // Which Retrofit arrives here is decided by the injected provider, not by this factory.
    return provideTranslationApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideTranslationApiFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTranslationApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideTranslationApi(Retrofit)}. */
  public static ApiTranslationInterface provideTranslationApi(
      NetworkModule instance, Retrofit retrofit) {
    // A null service from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideTranslationApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
