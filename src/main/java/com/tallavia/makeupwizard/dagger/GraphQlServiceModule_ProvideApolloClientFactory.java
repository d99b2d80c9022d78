/*
 * Produces an ApolloClient from an OkHttpClient: get() resolves the HTTP client through its
 * provider, then the module wraps it into the GraphQL client. Each get() repeats both steps.
 */
package com.tallavia.makeupwizard.dagger;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GraphQlServiceModule_ProvideApolloClientFactory implements Factory<ApolloClient> {
  private final GraphQlServiceModule module;

  /**
   * Asked only inside get(), so the OkHttpClient is not built when this factory is created, only
   * when a client is requested.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public GraphQlServiceModule_ProvideApolloClientFactory(GraphQlServiceModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApolloClient get() {
    return provideApolloClient(module, okHttpClientProvider.get());
  }

  public static GraphQlServiceModule_ProvideApolloClientFactory create(GraphQlServiceModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new GraphQlServiceModule_ProvideApolloClientFactory(module, okHttpClientProvider);
  }

  /**
   * A null ApolloClient from the module ends in NullPointerException with the quoted message.
   */
  public static ApolloClient provideApolloClient(GraphQlServiceModule instance,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideApolloClient(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
