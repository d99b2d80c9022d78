/*
 * Fills the dependency fields of a LipstickFragment from four javax.inject providers. The
 * constructor and create just keep the providers. injectMembers resolves each one with get() at
 * call time and writes the results in a set order: the Android injector through the DaggerFragment
 * helper, the view-model factory through the ReactiveFragment helper, then this fragment's own
 * storage and analytics fields through the static setters.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.lipstick;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LipstickFragment_MembersInjector implements MembersInjector<LipstickFragment> {
  /**
   * Providers rather than instances, so resolution happens on every injectMembers call.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public LipstickFragment_MembersInjector(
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
   * Same result as the constructor, exposed through the MembersInjector interface.
   */
  public static MembersInjector<LipstickFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new LipstickFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  /**
   * Inherited fields are filled before the fragment's own fields; get() is called once per
   * provider on each pass.
   */
  @Override
  public void injectMembers(LipstickFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Plain field assignment that needs the fragment's field to be non-private; it lets one member
   * be set on its own outside injectMembers.
   */
  public static void injectSharedPreferenceStorage(LipstickFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  public static void injectFirebaseAnalytics(LipstickFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
