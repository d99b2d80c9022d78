/*
 * Injects four dependencies into a ContourFragment, with each value coming from its own Provider.
 * An injector is made with create or the constructor and keeps the providers. Each call to
 * injectMembers then asks every provider for a value and assigns it, starting with the android
 * injector and view model factory and ending with the fragment's preference storage and analytics
 * fields. The static inject methods set a single field and can be used without building an
 * injector.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.contour;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ContourFragment_MembersInjector implements MembersInjector<ContourFragment> {
  /**
   * Holds the providers without calling them; values are obtained only when injectMembers runs,
   * once per injected fragment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public ContourFragment_MembersInjector(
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
   * Thin static factory around the constructor; the argument order matches the constructor's
   * parameters and no instance is reused between calls.
   */
  public static MembersInjector<ContourFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new ContourFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  /**
   * Two of the four fields are set through the DaggerFragment_MembersInjector and
   * ReactiveFragment_MembersInjector helpers, then the fragment's own two fields are set by the
   * static methods below. Repeated calls on the same fragment overwrite every field with fresh
   * provider results.
   */
  @Override
  public void injectMembers(ContourFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * A plain field write: ContourFragment.sharedPreferenceStorage has to be visible to this
   * package, a null instance throws NullPointerException, and null is accepted as the value.
   */
  public static void injectSharedPreferenceStorage(ContourFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  /**
   * Sets the analytics field by direct assignment, replacing any earlier value.
   */
  public static void injectFirebaseAnalytics(ContourFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
