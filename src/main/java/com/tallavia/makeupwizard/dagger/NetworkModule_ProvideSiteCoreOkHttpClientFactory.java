/*
 * Assembles an OkHttpClient from an HttpLoggingInterceptor, an AuthHeaderInterceptor and a
 * TokenAuthenticator, each taken from its own provider at call time. get() resolves all three and
 * hands them to NetworkModule.provideSiteCoreOkHttpClient, which decides how they are attached to
 * the client. Construction only records the module and the providers. Nothing is cached, so every
 * get() call builds through the module again.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.network.interceptors.AuthHeaderInterceptor;
import com.tallavia.makeupwizard.data.network.interceptors.TokenAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideSiteCoreOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  /**
   * The authenticator from this provider goes to the module alongside the two interceptors; which
   * instance it is depends on the provider.
   */
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  public NetworkModule_ProvideSiteCoreOkHttpClientFactory(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are asked in argument order, logging first and token authenticator last. An
    // exception from any of them aborts the call before the module method runs.
    return provideSiteCoreOkHttpClient(
        module,
        loggingInterceptorProvider.get(),
        authHeaderInterceptorProvider.get(),
        tokenAuthenticatorProvider.get());
  }

  /**
   * A static alternative to the constructor with identical arguments; it resolves none of the
   * providers.
   */
  public static NetworkModule_ProvideSiteCoreOkHttpClientFactory create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    return new NetworkModule_ProvideSiteCoreOkHttpClientFactory(
        module, loggingInterceptorProvider, authHeaderInterceptorProvider, tokenAuthenticatorProvider);
  }

  /**
   * Proxies {@link NetworkModule#provideSiteCoreOkHttpClient(HttpLoggingInterceptor,
   * AuthHeaderInterceptor, TokenAuthenticator)}.
   */
  public static OkHttpClient provideSiteCoreOkHttpClient(
          NetworkModule instance,
          HttpLoggingInterceptor loggingInterceptor,
          AuthHeaderInterceptor authHeaderInterceptor,
          TokenAuthenticator tokenAuthenticator) {
    // A null client from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSiteCoreOkHttpClient(loggingInterceptor, authHeaderInterceptor, tokenAuthenticator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
