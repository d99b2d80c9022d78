/*
 * Dagger factory that builds a LookDatabaseRepository around an AppDatabase. It holds a provider,
 * so create returns a new factory on each call rather than one shared instance. Every get asks the
 * provider for the database again and wraps it in a new repository.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LookDatabaseRepository_Factory implements Factory<LookDatabaseRepository> {
  private final Provider<AppDatabase> databaseProvider;

  public LookDatabaseRepository_Factory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LookDatabaseRepository get() {
    return newInstance(databaseProvider.get());
  }

  public static LookDatabaseRepository_Factory create(Provider<AppDatabase> databaseProvider) {
    return new LookDatabaseRepository_Factory(databaseProvider);
  }

  public static LookDatabaseRepository newInstance(AppDatabase database) {
    return new LookDatabaseRepository(database);
  }
}
