/*
 * Fills the dependency fields of a SearchFragment from four providers. A caller builds the
 * injector with create or the constructor, then calls injectMembers on each fragment instance.
 * injectMembers pulls one value from every provider and writes them in a fixed order: first the
 * Android injector, then the view-model factory, then the preference storage and analytics fields
 * that SearchFragment declares itself. The static inject methods each write a single field from a
 * value the caller already holds, with no providers involved.
 */
package com.tallavia.makeupwizard.ui.camera.search;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector
    implements MembersInjector<SearchFragment> {
  /**
   * The providers are kept rather than their values, so every injectMembers call asks them afresh.
   * Whether two fragments end up sharing one object depends on how each provider is bound.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public SearchFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new SearchFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // Base-class fields are filled first, through the DaggerFragment and ReactiveFragment
    // injectors, before the two fields that SearchFragment declares.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  public static void injectSharedPreferenceStorage(SearchFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    // Writes the field directly, so sharedPreferenceStorage cannot be private in SearchFragment. A
    // null argument is stored as is, with no check.
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  public static void injectFirebaseAnalytics(SearchFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
