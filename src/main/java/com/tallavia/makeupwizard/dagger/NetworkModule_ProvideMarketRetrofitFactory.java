/*
 * Builds a Retrofit by taking an OkHttpClient from the stored provider and passing it to
 * NetworkModule.provideMarketRetrofit. The constructor and create() only record the module and the
 * provider, so nothing is built until get() runs. Each get() asks the provider again and calls the
 * module method again, so any reuse of the client or the Retrofit comes from them, not from this
 * class.
 */
package com.tallavia.makeupwizard.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMarketRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideMarketRetrofitFactory(
      NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideMarketRetrofit(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideMarketRetrofitFactory create(
      NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideMarketRetrofitFactory(module, okHttpClientProvider);
  }

  /** Proxies {@link NetworkModule#provideMarketRetrofit(OkHttpClient)}. */
  public static Retrofit provideMarketRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of passing null on.
    return Preconditions.checkNotNull(
        instance.provideMarketRetrofit(okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
