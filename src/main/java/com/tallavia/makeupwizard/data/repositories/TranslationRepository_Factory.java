/*
 * Builds TranslationRepository instances for Dagger by pairing a TranslationMapper with a
 * TranslationNetworkRepository. create only stores the two providers, and nothing is resolved
 * until get runs. get then delegates to newInstance, which is also the direct path for callers
 * that already hold both dependencies.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.mappers.TranslationMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranslationRepository_Factory implements Factory<TranslationRepository> {
  private final Provider<TranslationMapper> mapperProvider;

  private final Provider<TranslationNetworkRepository> translationNetworkRepositoryProvider;

  public TranslationRepository_Factory(Provider<TranslationMapper> mapperProvider,
      Provider<TranslationNetworkRepository> translationNetworkRepositoryProvider) {
    this.mapperProvider = mapperProvider;
    this.translationNetworkRepositoryProvider = translationNetworkRepositoryProvider;
  }

  @Override
  public TranslationRepository get() {
    // The mapper is resolved before the network repository, matching newInstance's parameter
    // order; each call produces a new TranslationRepository rather than reusing one.
    return newInstance(mapperProvider.get(), translationNetworkRepositoryProvider.get());
  }

  /**
   * Static entry point for building the factory; it stores the providers without resolving them,
   * so dependencies are only created when get runs.
   */
  public static TranslationRepository_Factory create(Provider<TranslationMapper> mapperProvider,
      Provider<TranslationNetworkRepository> translationNetworkRepositoryProvider) {
    return new TranslationRepository_Factory(mapperProvider, translationNetworkRepositoryProvider);
  }

  public static TranslationRepository newInstance(TranslationMapper mapper,
      TranslationNetworkRepository translationNetworkRepository) {
    return new TranslationRepository(mapper, translationNetworkRepository);
  }
}
