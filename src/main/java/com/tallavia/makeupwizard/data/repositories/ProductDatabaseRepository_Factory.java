/*
 * Dagger factory that builds a ProductDatabaseRepository around an AppDatabase. Because it holds
 * the database provider, create returns a new factory each time. Every get asks that provider
 * again and returns a new repository.
 */
package com.tallavia.makeupwizard.data.repositories;

import com.tallavia.makeupwizard.data.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductDatabaseRepository_Factory implements Factory<ProductDatabaseRepository> {
  private final Provider<AppDatabase> databaseProvider;

  public ProductDatabaseRepository_Factory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ProductDatabaseRepository get() {
    return newInstance(databaseProvider.get());
  }

  public static ProductDatabaseRepository_Factory create(Provider<AppDatabase> databaseProvider) {
    return new ProductDatabaseRepository_Factory(databaseProvider);
  }

  public static ProductDatabaseRepository newInstance(AppDatabase database) {
    return new ProductDatabaseRepository(database);
  }
}
