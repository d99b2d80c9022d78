/*
 * Dagger factory that builds an OnboardingRepository from an onboarding network repository, an
 * onboarding database repository and a MakeupWizardPopUpMapper. The three providers are stored
 * unchanged and queried again on every get, so each repository gets whatever instances those
 * providers hand out at that moment. newInstance lets a caller that already has all three objects
 * build the repository directly.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.mappers.MakeupWizardPopUpMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingRepository_Factory implements Factory<OnboardingRepository> {
  private final Provider<OnboardingNetworkRepository> onboardingNetworkRepositoryProvider;

  private final Provider<OnboardingDatabaseRepository> onboardingDatabaseRepositoryProvider;

  private final Provider<MakeupWizardPopUpMapper> makeupWizardPopUpMapperProvider;

  public OnboardingRepository_Factory(
      Provider<OnboardingNetworkRepository> onboardingNetworkRepositoryProvider,
      Provider<OnboardingDatabaseRepository> onboardingDatabaseRepositoryProvider,
      Provider<MakeupWizardPopUpMapper> makeupWizardPopUpMapperProvider) {
    this.onboardingNetworkRepositoryProvider = onboardingNetworkRepositoryProvider;
    this.onboardingDatabaseRepositoryProvider = onboardingDatabaseRepositoryProvider;
    this.makeupWizardPopUpMapperProvider = makeupWizardPopUpMapperProvider;
  }

  @Override
  public OnboardingRepository get() {
    // Unlike the look factory, the mapper comes last here: the order is network, database, mapper.
    // Reordering these arguments would mismatch the constructor, and any provider that throws
    // stops the repository from being built.
    return newInstance(onboardingNetworkRepositoryProvider.get(), onboardingDatabaseRepositoryProvider.get(), makeupWizardPopUpMapperProvider.get());
  }

  public static OnboardingRepository_Factory create(
      Provider<OnboardingNetworkRepository> onboardingNetworkRepositoryProvider,
      Provider<OnboardingDatabaseRepository> onboardingDatabaseRepositoryProvider,
      Provider<MakeupWizardPopUpMapper> makeupWizardPopUpMapperProvider) {
    return new OnboardingRepository_Factory(onboardingNetworkRepositoryProvider, onboardingDatabaseRepositoryProvider, makeupWizardPopUpMapperProvider);
  }

  public static OnboardingRepository newInstance(
      OnboardingNetworkRepository onboardingNetworkRepository,
      OnboardingDatabaseRepository onboardingDatabaseRepository,
      MakeupWizardPopUpMapper makeupWizardPopUpMapper) {
    // Parameter order must stay network, database, mapper to match the repository constructor.
    return new OnboardingRepository(onboardingNetworkRepository, onboardingDatabaseRepository, makeupWizardPopUpMapper);
  }
}
