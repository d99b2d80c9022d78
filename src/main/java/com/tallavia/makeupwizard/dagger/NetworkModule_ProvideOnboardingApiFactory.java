/*
 * Produces an ApiOnboardingInterface by getting a Retrofit from the stored provider and passing it
 * to NetworkModule.provideOnboardingApi. Construction only stores the module and the provider.
 * Each get() resolves a Retrofit and calls the module method anew, and no result is cached here.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.network.ApiOnboardingInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideOnboardingApiFactory
    implements Factory<ApiOnboardingInterface> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideOnboardingApiFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiOnboardingInterface get() {
    // Which Retrofit arrives here depends on the injected provider, not on this factory.
    return provideOnboardingApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideOnboardingApiFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideOnboardingApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideOnboardingApi(Retrofit)}. */
  public static ApiOnboardingInterface provideOnboardingApi(
      NetworkModule instance, Retrofit retrofit) {
    // A null return from the module method ends in a NullPointerException with this message rather
    // than a null service.
    return Preconditions.checkNotNull(
        instance.provideOnboardingApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
