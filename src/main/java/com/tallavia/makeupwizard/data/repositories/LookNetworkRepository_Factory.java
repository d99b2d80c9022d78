/*
 * Dagger factory that builds a LookNetworkRepository from an ApiLooksInterface.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.network.ApiLooksInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LookNetworkRepository_Factory implements Factory<LookNetworkRepository> {
  private final Provider<ApiLooksInterface> apiLooksInterfaceProvider;

  public LookNetworkRepository_Factory(Provider<ApiLooksInterface> apiLooksInterfaceProvider) {
    this.apiLooksInterfaceProvider = apiLooksInterfaceProvider;
  }

  @Override
  public LookNetworkRepository get() {
    // The API interface is fetched from the provider at call time, not at construction, so the
    // factory can be created before the interface is available. Each get returns a new repository.
    return newInstance(apiLooksInterfaceProvider.get());
  }

  public static LookNetworkRepository_Factory create(
      Provider<ApiLooksInterface> apiLooksInterfaceProvider) {
    return new LookNetworkRepository_Factory(apiLooksInterfaceProvider);
  }

  public static LookNetworkRepository newInstance(ApiLooksInterface apiLooksInterface) {
    return new LookNetworkRepository(apiLooksInterface);
  }
}
