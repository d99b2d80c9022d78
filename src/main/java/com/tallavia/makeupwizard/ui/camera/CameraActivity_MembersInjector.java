/*
 * Fills a CameraActivity's injected fields from five providers. injectMembers fetches one value
 * from each provider per call. It passes the Android injector and the view-model factory to the
 * injectors of the activity's parent types, then sets the activity's own image loader, preference
 * storage and analytics fields through the static inject methods. Those methods write the fields
 * directly, so the fields must stay visible from this package. Each static method can also be
 * called on its own to set a single field.
 */
package com.tallavia.makeupwizard.ui.camera;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveActivity_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class CameraActivity_MembersInjector implements MembersInjector<CameraActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<GlideImageLoader> imageLoaderProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public CameraActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GlideImageLoader> imageLoaderProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  /**
   * Stores the providers and nothing else; no provider is called until injectMembers runs.
   */
  public static MembersInjector<CameraActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GlideImageLoader> imageLoaderProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new CameraActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, imageLoaderProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  @Override
  public void injectMembers(CameraActivity instance) {
    // The two parent-type fields are set before the three fields declared on the activity itself.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Each get() is made at injection time, so whether two activities share one image loader
    // depends on how that provider is scoped.
    injectImageLoader(instance, imageLoaderProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * A plain field assignment with no null check, so a provider that returns null leaves the field
   * null.
   */
  public static void injectImageLoader(CameraActivity instance, GlideImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectSharedPreferenceStorage(CameraActivity instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  public static void injectFirebaseAnalytics(CameraActivity instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
