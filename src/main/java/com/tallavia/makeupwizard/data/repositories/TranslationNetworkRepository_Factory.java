/*
 * Builds TranslationNetworkRepository instances for Dagger from a Provider of
 * ApiTranslationInterface. create wraps the provider, get resolves it on every call, and get goes
 * through newInstance so both paths construct the repository the same way.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.network.ApiTranslationInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranslationNetworkRepository_Factory implements Factory<TranslationNetworkRepository> {
  private final Provider<ApiTranslationInterface> apiTranslationInterfaceProvider;

  public TranslationNetworkRepository_Factory(
      Provider<ApiTranslationInterface> apiTranslationInterfaceProvider) {
    this.apiTranslationInterfaceProvider = apiTranslationInterfaceProvider;
  }

  @Override
  public TranslationNetworkRepository get() {
    // Each call asks the provider again and constructs a new repository, so the factory keeps no
    // instance between calls; any sharing depends on the provider's scoping.
    return newInstance(apiTranslationInterfaceProvider.get());
  }

  public static TranslationNetworkRepository_Factory create(
      Provider<ApiTranslationInterface> apiTranslationInterfaceProvider) {
    return new TranslationNetworkRepository_Factory(apiTranslationInterfaceProvider);
  }

  public static TranslationNetworkRepository newInstance(ApiTranslationInterface apiInterface) {
    return new TranslationNetworkRepository(apiInterface);
  }
}
