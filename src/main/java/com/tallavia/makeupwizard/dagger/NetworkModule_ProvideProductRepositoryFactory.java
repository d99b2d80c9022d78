/*
 * Produces a ProductNetworkRepository from an ApiCategoriesInterface and an ApolloClient, each
 * drawn from its own provider and passed to NetworkModule.provideProductRepository. The
 * constructor and create() only store the module and the two providers. Every get() resolves both
 * providers and calls the module method again, so the factory never keeps a built repository.
 */
package com.tallavia.makeupwizard.dagger;

import com.apollographql.apollo.ApolloClient;
import com.tallavia.makeupwizard.data.ApiCategoriesInterface;
import com.tallavia.makeupwizard.data.repositories.ProductNetworkRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideProductRepositoryFactory
    implements Factory<ProductNetworkRepository> {
  private final NetworkModule module;

  private final Provider<ApiCategoriesInterface> categoriesInterfaceProvider;

  private final Provider<ApolloClient> apolloClientProvider;

  public NetworkModule_ProvideProductRepositoryFactory(
      NetworkModule module,
      Provider<ApiCategoriesInterface> categoriesInterfaceProvider,
      Provider<ApolloClient> apolloClientProvider) {
    this.module = module;
    this.categoriesInterfaceProvider = categoriesInterfaceProvider;
    this.apolloClientProvider = apolloClientProvider;
  }

  @Override
  public ProductNetworkRepository get() {
    // Java evaluates arguments left to right, so the categories provider is resolved before the
    // Apollo provider. If the first one throws, the second is never asked and the module method
    // does not run.
    return provideProductRepository(
        module, categoriesInterfaceProvider.get(), apolloClientProvider.get());
  }

  public static NetworkModule_ProvideProductRepositoryFactory create(
      NetworkModule module,
      Provider<ApiCategoriesInterface> categoriesInterfaceProvider,
      Provider<ApolloClient> apolloClientProvider) {
    // Same arguments as the constructor, in the same order; the returned factory builds nothing
    // until its get() is called.
    return new NetworkModule_ProvideProductRepositoryFactory(
        module, categoriesInterfaceProvider, apolloClientProvider);
  }

  /**
   * Proxies {@link NetworkModule#provideProductRepository(ApiCategoriesInterface, ApolloClient)}.
   */
  public static ProductNetworkRepository provideProductRepository(
      NetworkModule instance,
      ApiCategoriesInterface categoriesInterface,
      ApolloClient apolloClient) {
    // Turns a null repository from the module method into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideProductRepository(categoriesInterface, apolloClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
