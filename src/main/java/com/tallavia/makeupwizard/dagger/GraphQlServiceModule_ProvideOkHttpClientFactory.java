/*
 * Assembles an OkHttpClient from three parts, an AuthHeaderInterceptor, a TokenAuthenticator and
 * an HttpLoggingInterceptor, each held as a Provider. get() resolves them in that order and hands
 * all three to the module, which returns the client; the result is not kept, so every get()
 * resolves the parts and calls the module again. The static provideOkHttpClient method does the
 * null check for both get() and direct callers.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.network.interceptors.AuthHeaderInterceptor;
import com.tallavia.makeupwizard.data.network.interceptors.TokenAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class GraphQlServiceModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final GraphQlServiceModule module;

  /**
   * The three providers are stored unresolved so that none of the parts is built before get()
   * runs.
   */
  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public GraphQlServiceModule_ProvideOkHttpClientFactory(GraphQlServiceModule module,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the header interceptor is obtained first, then
    // the authenticator, then the logging interceptor.
    return provideOkHttpClient(module, authHeaderInterceptorProvider.get(), tokenAuthenticatorProvider.get(), loggingInterceptorProvider.get());
  }

  public static GraphQlServiceModule_ProvideOkHttpClientFactory create(GraphQlServiceModule module,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new GraphQlServiceModule_ProvideOkHttpClientFactory(module, authHeaderInterceptorProvider, tokenAuthenticatorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(GraphQlServiceModule instance,
      AuthHeaderInterceptor authHeaderInterceptor, TokenAuthenticator authenticator,
      HttpLoggingInterceptor loggingInterceptor) {
    // Throws NullPointerException with the quoted message if the module returns null.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(authHeaderInterceptor, authenticator, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
