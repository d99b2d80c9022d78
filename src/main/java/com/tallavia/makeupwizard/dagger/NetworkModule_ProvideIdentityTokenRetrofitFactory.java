/*
 * Builds a Retrofit on top of an OkHttpClient: get() takes the client from okHttpClientProvider
 * and the module wraps it. The result is not kept, so each get() repeats both steps.
 */
package com.tallavia.makeupwizard.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIdentityTokenRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Stored as a Provider so the OkHttpClient is only obtained when get() runs.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideIdentityTokenRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideIdentityTokenRetrofit(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideIdentityTokenRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideIdentityTokenRetrofitFactory(module, okHttpClientProvider);
  }

  /**
   * A null Retrofit from the module throws NullPointerException with the quoted message.
   */
  public static Retrofit provideIdentityTokenRetrofit(NetworkModule instance,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideIdentityTokenRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
