/*
 * Builds an OkHttpClient from an HttpLoggingInterceptor: get() resolves the interceptor through
 * its provider, then the module creates the client. Only the logging interceptor is passed, the
 * same single input as NetworkModule_ProvideIdentityTokenOkHttpClientFactory.
 */
package com.tallavia.makeupwizard.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideMarketOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Kept unresolved so the interceptor is obtained only when get() runs, once per call.
   */
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideMarketOkHttpClientFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideMarketOkHttpClient(module, loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideMarketOkHttpClientFactory create(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideMarketOkHttpClientFactory(module, loggingInterceptorProvider);
  }

  /**
   * Shared by get() and direct callers; a null client from the module throws NullPointerException
   * with the quoted message.
   */
  public static OkHttpClient provideMarketOkHttpClient(NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNull(instance.provideMarketOkHttpClient(loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
