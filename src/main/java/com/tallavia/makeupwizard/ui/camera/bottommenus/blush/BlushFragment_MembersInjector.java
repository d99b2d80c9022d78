/*
 * Fills the dependency fields of a BlushFragment from four Provider objects held by this injector.
 * A caller builds the injector through create or the constructor, then calls injectMembers for
 * each fragment instance. That method pulls one value from each provider and writes it into the
 * fragment: the android injector and view model factory first, then the fragment's own storage and
 * analytics fields. The two static inject methods can also be called on their own to set one field
 * without any provider.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.blush;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class BlushFragment_MembersInjector implements MembersInjector<BlushFragment> {
  /**
   * The providers are only stored here; get is called inside injectMembers, so each binding is
   * resolved at injection time rather than when the injector is built.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public BlushFragment_MembersInjector(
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
   * Static factory that forwards its four providers to the constructor in the same order; nothing
   * is cached, so each call returns a separate injector.
   */
  public static MembersInjector<BlushFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new BlushFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  /**
   * Each call invokes get on all four providers. The first two fields are set through the
   * DaggerFragment_MembersInjector and ReactiveFragment_MembersInjector helpers, then the two
   * fields below.
   */
  @Override
  public void injectMembers(BlushFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Assigns the field directly, so BlushFragment.sharedPreferenceStorage must not be private; a
   * null instance throws NullPointerException, and a null value is stored unchanged.
   */
  public static void injectSharedPreferenceStorage(BlushFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  /**
   * The same direct assignment for the analytics field; a second call replaces the earlier value.
   */
  public static void injectFirebaseAnalytics(BlushFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
