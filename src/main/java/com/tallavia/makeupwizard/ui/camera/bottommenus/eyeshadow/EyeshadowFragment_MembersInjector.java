/*
 * Assigns an EyeshadowFragment its dependencies, each taken from one of four Provider objects kept
 * by this injector. The injector comes from create or the constructor. Every call to injectMembers
 * fetches a value from each provider and writes it into the given fragment: the android injector
 * and view model factory go through the DaggerFragment and ReactiveFragment injector helpers, then
 * the fragment's preference storage and analytics fields are set. The static inject methods set
 * one field at a time without using the providers.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.eyeshadow;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class EyeshadowFragment_MembersInjector implements MembersInjector<EyeshadowFragment> {
  /**
   * Providers are stored unresolved, so the values are fetched only when injectMembers is called
   * and again on each later call.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public EyeshadowFragment_MembersInjector(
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
   * Static factory matching the constructor's parameter order; it keeps no state, so each call
   * yields a distinct injector.
   */
  public static MembersInjector<EyeshadowFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new EyeshadowFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  /**
   * The inherited fields are filled first and the fragment's own two fields after them. Calling
   * this twice on one fragment replaces every field with new results from the providers.
   */
  @Override
  public void injectMembers(EyeshadowFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Writes EyeshadowFragment.sharedPreferenceStorage directly, so that field cannot be private; a
   * null instance throws NullPointerException, and a null storage value is stored unchanged.
   */
  public static void injectSharedPreferenceStorage(EyeshadowFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  /**
   * Plain assignment of the analytics field; a later call overwrites the previous object.
   */
  public static void injectFirebaseAnalytics(EyeshadowFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
