/*
 * Injects four dependencies into an existing ProductsFragment. The four Providers are stored at
 * construction, and a value is pulled from each one only when injectMembers runs. The android
 * injector and view-model factory are set through the shared DaggerFragment and ReactiveFragment
 * helpers, before this fragment's own fields. After that come the preference storage and analytics
 * objects, which are assigned directly to the fragment's fields. The fragment must already exist
 * when injectMembers is called; nothing here creates it.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.products;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ProductsFragment_MembersInjector implements MembersInjector<ProductsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public ProductsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  /**
   * Only wraps the four Providers; no Provider is queried until injectMembers runs, so building
   * the injector has no side effects on the graph.
   */
  public static MembersInjector<ProductsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new ProductsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  /**
   * Each invocation calls get() four times in a fixed order: android injector, view-model factory,
   * preference storage, analytics. A Provider that fails makes the later fields stay unset.
   */
  @Override
  public void injectMembers(ProductsFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  public static void injectSharedPreferenceStorage(ProductsFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    // Writes straight into the fragment's field without checks, so a null from the Provider ends
    // up in the fragment. The field has to remain accessible from this package.
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  public static void injectFirebaseAnalytics(ProductsFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    // Exposed as a public static helper so a subclass's injector can set this field without
    // duplicating the assignment.
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
