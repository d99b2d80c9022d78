/*
 * Dagger factory that builds a LookRepository from a LookMapper, a LookNetworkRepository and a
 * LookDatabaseRepository. It keeps the three providers and asks each of them again on every get,
 * so whether parts are shared between repositories depends only on how those providers are scoped.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.mappers.LookMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LookRepository_Factory implements Factory<LookRepository> {
  private final Provider<LookMapper> mapperProvider;

  private final Provider<LookNetworkRepository> lookNetworkRepositoryProvider;

  private final Provider<LookDatabaseRepository> lookDatabaseRepositoryProvider;

  public LookRepository_Factory(Provider<LookMapper> mapperProvider,
      Provider<LookNetworkRepository> lookNetworkRepositoryProvider,
      Provider<LookDatabaseRepository> lookDatabaseRepositoryProvider) {
    this.mapperProvider = mapperProvider;
    this.lookNetworkRepositoryProvider = lookNetworkRepositoryProvider;
    this.lookDatabaseRepositoryProvider = lookDatabaseRepositoryProvider;
  }

  @Override
  public LookRepository get() {
    // The providers are called left to right in the order mapper, network, database. If any of
    // them throws, no repository is built. This argument order must match newInstance and the
    // repository constructor.
    return newInstance(mapperProvider.get(), lookNetworkRepositoryProvider.get(), lookDatabaseRepositoryProvider.get());
  }

  public static LookRepository_Factory create(Provider<LookMapper> mapperProvider,
      Provider<LookNetworkRepository> lookNetworkRepositoryProvider,
      Provider<LookDatabaseRepository> lookDatabaseRepositoryProvider) {
    return new LookRepository_Factory(mapperProvider, lookNetworkRepositoryProvider, lookDatabaseRepositoryProvider);
  }

  public static LookRepository newInstance(LookMapper mapper,
      LookNetworkRepository lookNetworkRepository,
      LookDatabaseRepository lookDatabaseRepository) {
    return new LookRepository(mapper, lookNetworkRepository, lookDatabaseRepository);
  }
}
