/*
 * Dagger factory that builds an OnboardingDatabaseRepository around an AppDatabase. Each get asks
 * the stored provider for the database and builds a new repository. create returns a fresh factory
 * per call because the factory keeps that provider.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingDatabaseRepository_Factory implements Factory<OnboardingDatabaseRepository> {
  private final Provider<AppDatabase> databaseProvider;

  public OnboardingDatabaseRepository_Factory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public OnboardingDatabaseRepository get() {
    return newInstance(databaseProvider.get());
  }

  public static OnboardingDatabaseRepository_Factory create(
      Provider<AppDatabase> databaseProvider) {
    return new OnboardingDatabaseRepository_Factory(databaseProvider);
  }

  public static OnboardingDatabaseRepository newInstance(AppDatabase database) {
    return new OnboardingDatabaseRepository(database);
  }
}
