/*
 * Fills a SplashActivity's injected fields from three providers given at construction. On each
 * call, injectMembers asks every provider for one value. It assigns them in a fixed order: first
 * the Android injector through DaggerActivity_MembersInjector, then the preference storage, then
 * the product repository.
 */
package com.tallavia.makeupwizard;

import com.tallavia.makeupwizard.data.prefs.PreferenceStorage;
import com.tallavia.makeupwizard.data.repositories.ProductRepository;

import dagger.MembersInjector;
import dagger.android.DaggerActivity_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  /**
   * A static factory equal to the constructor, which returns the instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new SplashActivity_MembersInjector(
        androidInjectorProvider, preferenceStorageProvider, productRepositoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The base Android injector is set first, before the activity's own fields.
    DaggerActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectPreferenceStorage(instance, preferenceStorageProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so preferenceStorage on SplashActivity must be visible from this
   * package. The method can be called on its own to set this one field without the others.
   */
  public static void injectPreferenceStorage(SplashActivity instance,
      PreferenceStorage preferenceStorage) {
    instance.preferenceStorage = preferenceStorage;
  }

  /**
   * The same direct assignment as injectPreferenceStorage, for the productRepository field, and
   * the value is stored as given.
   */
  public static void injectProductRepository(SplashActivity instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }
}
