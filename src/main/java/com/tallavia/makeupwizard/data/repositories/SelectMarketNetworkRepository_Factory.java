/*
 * Builds SelectMarketNetworkRepository instances for Dagger from a Provider of ApiMarketInterface.
 * create wraps the provider, get resolves it each time it is called, and get goes through
 * newInstance, so both paths construct the repository the same way.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.network.ApiMarketInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectMarketNetworkRepository_Factory implements Factory<SelectMarketNetworkRepository> {
  private final Provider<ApiMarketInterface> apiMarketInterfaceProvider;

  public SelectMarketNetworkRepository_Factory(
      Provider<ApiMarketInterface> apiMarketInterfaceProvider) {
    this.apiMarketInterfaceProvider = apiMarketInterfaceProvider;
  }

  @Override
  public SelectMarketNetworkRepository get() {
    // Each call asks the provider again and constructs a new repository, so this factory caches
    // nothing; any sharing depends on how the provider itself is scoped.
    return newInstance(apiMarketInterfaceProvider.get());
  }

  public static SelectMarketNetworkRepository_Factory create(
      Provider<ApiMarketInterface> apiMarketInterfaceProvider) {
    return new SelectMarketNetworkRepository_Factory(apiMarketInterfaceProvider);
  }

  public static SelectMarketNetworkRepository newInstance(ApiMarketInterface apiInterface) {
    return new SelectMarketNetworkRepository(apiInterface);
  }
}
