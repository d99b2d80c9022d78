/*
 * Dagger factory that builds a TranslationMapper from a PreferenceStorage. The provider is kept
 * and asked again on every get, so each mapper receives whatever storage the provider returns at
 * that moment. newInstance builds a mapper directly from a storage the caller already holds.
 */
package com.tallavia.makeupwizard.data.mappers;

import com.tallavia.makeupwizard.data.prefs.PreferenceStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TranslationMapper_Factory implements Factory<TranslationMapper> {
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public TranslationMapper_Factory(Provider<PreferenceStorage> preferenceStorageProvider) {
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public TranslationMapper get() {
    return newInstance(preferenceStorageProvider.get());
  }

  public static TranslationMapper_Factory create(
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new TranslationMapper_Factory(preferenceStorageProvider);
  }

  public static TranslationMapper newInstance(PreferenceStorage preferenceStorage) {
    return new TranslationMapper(preferenceStorage);
  }
}
