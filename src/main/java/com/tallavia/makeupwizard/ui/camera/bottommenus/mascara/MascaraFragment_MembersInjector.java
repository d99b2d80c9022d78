/*
 * Fills the dependency fields of an already constructed MascaraFragment instead of building one.
 * The constructor and create only hold four Providers. Each injectMembers call asks every Provider
 * for a value and writes it into the fragment. The first two values go through the static helpers
 * of the DaggerFragment and ReactiveFragment injectors, which set fields declared higher in the
 * fragment's class hierarchy. Then the fragment's own preference-storage and analytics fields are
 * set.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.mascara;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class MascaraFragment_MembersInjector implements MembersInjector<MascaraFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public MascaraFragment_MembersInjector(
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
   * Static factory with the same argument order as the constructor; callers that build this
   * injector by position must keep that order.
   */
  public static MembersInjector<MascaraFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new MascaraFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  /**
   * The Providers are read on each call rather than once at construction, so whether two fragments
   * share a storage or analytics object depends on how each Provider is bound.
   */
  @Override
  public void injectMembers(MascaraFragment instance) {
    // The superclass fields are filled first, so by the time the fragment's own fields are set,
    // everything its parents declare is already in place.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  public static void injectSharedPreferenceStorage(MascaraFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    // Plain field write with no null check: whatever the Provider returned is stored as is. The
    // field must stay visible to this package or this assignment no longer compiles.
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  public static void injectFirebaseAnalytics(MascaraFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    // Public and static so another injector can reuse it, the way injectMembers reuses the
    // DaggerFragment and ReactiveFragment helpers.
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
