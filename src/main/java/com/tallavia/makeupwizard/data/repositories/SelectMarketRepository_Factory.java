/*
 * Builds SelectMarketRepository instances for Dagger by combining a MarketMapper with a
 * SelectMarketNetworkRepository. create only stores the two providers, and nothing is resolved
 * until get runs. get then funnels into newInstance, so code that already holds both dependencies
 * can build the repository the same way without any providers.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.mappers.MarketMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectMarketRepository_Factory implements Factory<SelectMarketRepository> {
  private final Provider<MarketMapper> mapperProvider;

  private final Provider<SelectMarketNetworkRepository> selectMarketNetworkRepositoryProvider;

  public SelectMarketRepository_Factory(Provider<MarketMapper> mapperProvider,
      Provider<SelectMarketNetworkRepository> selectMarketNetworkRepositoryProvider) {
    this.mapperProvider = mapperProvider;
    this.selectMarketNetworkRepositoryProvider = selectMarketNetworkRepositoryProvider;
  }

  @Override
  public SelectMarketRepository get() {
    // The mapper provider is resolved before the network repository provider, in the same order as
    // newInstance's parameters; every call yields a fresh SelectMarketRepository.
    return newInstance(mapperProvider.get(), selectMarketNetworkRepositoryProvider.get());
  }

  /**
   * Static entry point for building the factory; no provider is resolved here, so construction
   * stays lazy until get is called.
   */
  public static SelectMarketRepository_Factory create(Provider<MarketMapper> mapperProvider,
      Provider<SelectMarketNetworkRepository> selectMarketNetworkRepositoryProvider) {
    return new SelectMarketRepository_Factory(mapperProvider, selectMarketNetworkRepositoryProvider);
  }

  public static SelectMarketRepository newInstance(MarketMapper mapper,
      SelectMarketNetworkRepository selectMarketNetworkRepository) {
    return new SelectMarketRepository(mapper, selectMarketNetworkRepository);
  }
}
