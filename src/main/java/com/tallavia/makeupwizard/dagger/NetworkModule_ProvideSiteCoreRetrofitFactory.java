/*
 * Builds a Retrofit by taking an OkHttpClient from the stored provider and handing it to
 * NetworkModule.provideSiteCoreRetrofit. The constructor and create() only store the module and
 * the provider. Every get() asks the provider again and calls the module method again, so any
 * reuse comes from them, not from this class.
 */
package com.tallavia.makeupwizard.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSiteCoreRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideSiteCoreRetrofitFactory(
      NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideSiteCoreRetrofit(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideSiteCoreRetrofitFactory create(
      NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideSiteCoreRetrofitFactory(module, okHttpClientProvider);
  }

  /** Proxies {@link NetworkModule#provideSiteCoreRetrofit(OkHttpClient)}. */
  public static Retrofit provideSiteCoreRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    // A null Retrofit from the module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideSiteCoreRetrofit(okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
