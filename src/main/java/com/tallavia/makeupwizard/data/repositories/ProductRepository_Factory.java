/*
 * Dagger factory that builds a ProductRepository from eight dependencies: a product mapper, a
 * concept mapper, the product network and database repositories, the look database repository,
 * shared preference storage, the MainApplication instance and a translation repository. The
 * constructor only stores the providers and resolves none of them. Each get then asks all eight in
 * turn and passes the results to newInstance. Whether any dependency is shared between
 * repositories depends only on how its provider is scoped.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.MainApplication;
import com.tallavia.makeupwizard.data.mappers.ConceptMapper;
import com.tallavia.makeupwizard.data.mappers.ProductMapper;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductRepository_Factory implements Factory<ProductRepository> {
  private final Provider<ProductMapper> mapperProvider;

  private final Provider<ConceptMapper> conceptMapperProvider;

  private final Provider<ProductNetworkRepository> productNetworkRepositoryProvider;

  private final Provider<ProductDatabaseRepository> productDatabaseRepositoryProvider;

  private final Provider<LookDatabaseRepository> lookDatabaseRepositoryProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  /**
   * Provides the MainApplication instance itself rather than a Context, so the repository receives
   * the concrete application type.
   */
  private final Provider<MainApplication> applicationProvider;

  private final Provider<TranslationRepository> translationRepositoryProvider;

  /**
   * Stores the providers without calling them, so building the factory does not force any
   * dependency to exist yet.
   */
  public ProductRepository_Factory(Provider<ProductMapper> mapperProvider,
      Provider<ConceptMapper> conceptMapperProvider,
      Provider<ProductNetworkRepository> productNetworkRepositoryProvider,
      Provider<ProductDatabaseRepository> productDatabaseRepositoryProvider,
      Provider<LookDatabaseRepository> lookDatabaseRepositoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<MainApplication> applicationProvider,
      Provider<TranslationRepository> translationRepositoryProvider) {
    this.mapperProvider = mapperProvider;
    this.conceptMapperProvider = conceptMapperProvider;
    this.productNetworkRepositoryProvider = productNetworkRepositoryProvider;
    this.productDatabaseRepositoryProvider = productDatabaseRepositoryProvider;
    this.lookDatabaseRepositoryProvider = lookDatabaseRepositoryProvider;
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
    this.applicationProvider = applicationProvider;
    this.translationRepositoryProvider = translationRepositoryProvider;
  }

  @Override
  public ProductRepository get() {
    // The providers are resolved left to right in the declared order. If a later provider throws,
    // the earlier ones have already been called, and no repository is returned. The argument order
    // here must match newInstance exactly.
    return newInstance(mapperProvider.get(), conceptMapperProvider.get(), productNetworkRepositoryProvider.get(), productDatabaseRepositoryProvider.get(), lookDatabaseRepositoryProvider.get(), sharedPreferenceStorageProvider.get(), applicationProvider.get(), translationRepositoryProvider.get());
  }

  public static ProductRepository_Factory create(Provider<ProductMapper> mapperProvider,
      Provider<ConceptMapper> conceptMapperProvider,
      Provider<ProductNetworkRepository> productNetworkRepositoryProvider,
      Provider<ProductDatabaseRepository> productDatabaseRepositoryProvider,
      Provider<LookDatabaseRepository> lookDatabaseRepositoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<MainApplication> applicationProvider,
      Provider<TranslationRepository> translationRepositoryProvider) {
    return new ProductRepository_Factory(mapperProvider, conceptMapperProvider, productNetworkRepositoryProvider, productDatabaseRepositoryProvider, lookDatabaseRepositoryProvider, sharedPreferenceStorageProvider, applicationProvider, translationRepositoryProvider);
  }

  /**
   * The eight parameters are passed to the repository constructor in the same order. Adding,
   * removing or reordering a dependency means changing the fields, both constructors, create, get
   * and this method together.
   */
  public static ProductRepository newInstance(ProductMapper mapper, ConceptMapper conceptMapper,
      ProductNetworkRepository productNetworkRepository,
      ProductDatabaseRepository productDatabaseRepository,
      LookDatabaseRepository lookDatabaseRepository,
      SharedPreferenceStorage sharedPreferenceStorage, MainApplication application,
      TranslationRepository translationRepository) {
    return new ProductRepository(mapper, conceptMapper, productNetworkRepository, productDatabaseRepository, lookDatabaseRepository, sharedPreferenceStorage, application, translationRepository);
  }
}
