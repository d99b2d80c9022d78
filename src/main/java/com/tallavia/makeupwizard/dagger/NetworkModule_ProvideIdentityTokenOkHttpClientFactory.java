/*
 * Builds an OkHttpClient from an HttpLoggingInterceptor alone: get() resolves the interceptor,
 * then the module creates the client with it. Unlike
 * GraphQlServiceModule_ProvideOkHttpClientFactory, no auth header interceptor or authenticator is
 * passed in.
 */
package com.tallavia.makeupwizard.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideIdentityTokenOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Resolved only in get(), so the logging interceptor is obtained when a client is requested.
   */
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideIdentityTokenOkHttpClientFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideIdentityTokenOkHttpClient(module, loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideIdentityTokenOkHttpClientFactory create(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideIdentityTokenOkHttpClientFactory(module, loggingInterceptorProvider);
  }

  /**
   * Used by get() and callable directly; a null client from the module throws NullPointerException
   * with the quoted message.
   */
  public static OkHttpClient provideIdentityTokenOkHttpClient(NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNull(instance.provideIdentityTokenOkHttpClient(loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
