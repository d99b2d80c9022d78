/*
 * Dagger factory that builds an OnboardingNetworkRepository from an ApiOnboardingInterface.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.network.ApiOnboardingInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingNetworkRepository_Factory implements Factory<OnboardingNetworkRepository> {
  private final Provider<ApiOnboardingInterface> apiOnboardingInterfaceProvider;

  public OnboardingNetworkRepository_Factory(
      Provider<ApiOnboardingInterface> apiOnboardingInterfaceProvider) {
    this.apiOnboardingInterfaceProvider = apiOnboardingInterfaceProvider;
  }

  @Override
  public OnboardingNetworkRepository get() {
    // Reads the interface from the provider only when a repository is requested, so the provider
    // is consulted once per get and each call yields a separate repository.
    return newInstance(apiOnboardingInterfaceProvider.get());
  }

  public static OnboardingNetworkRepository_Factory create(
      Provider<ApiOnboardingInterface> apiOnboardingInterfaceProvider) {
    return new OnboardingNetworkRepository_Factory(apiOnboardingInterfaceProvider);
  }

  public static OnboardingNetworkRepository newInstance(
      ApiOnboardingInterface apiOnboardingInterface) {
    return new OnboardingNetworkRepository(apiOnboardingInterface);
  }
}
