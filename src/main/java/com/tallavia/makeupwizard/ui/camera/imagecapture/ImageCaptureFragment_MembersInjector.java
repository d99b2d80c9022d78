/*
 * Sets five dependencies on an ImageCaptureFragment that already exists. The injector holds one
 * Provider per dependency and calls each Provider's get() only inside injectMembers. The android
 * injector and view-model factory come first, handed to the DaggerFragment and ReactiveFragment
 * injector helpers for the superclass fields. Then preference storage, analytics and the Glide
 * image loader are written into the fragment's own fields. This is the only injector here that
 * ends with the image loader after storage and analytics.
 */
package com.tallavia.makeupwizard.ui.camera.imagecapture;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ImageCaptureFragment_MembersInjector implements MembersInjector<ImageCaptureFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  /**
   * Extra Provider beyond the common four; it supplies the image loader this fragment uses, set
   * last in injectMembers.
   */
  private final Provider<GlideImageLoader> glideImageLoaderProvider;

  public ImageCaptureFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<GlideImageLoader> glideImageLoaderProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.glideImageLoaderProvider = glideImageLoaderProvider;
  }

  /**
   * Argument order here, with the image loader last, must match the constructor. It differs from
   * the product-overview injectors, which take the loader third.
   */
  public static MembersInjector<ImageCaptureFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<GlideImageLoader> glideImageLoaderProvider) {
    return new ImageCaptureFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider, glideImageLoaderProvider);
  }

  /**
   * Values are fetched fresh from the Providers on every call; sharing across fragments depends
   * entirely on the Provider bindings, not on this class.
   */
  @Override
  public void injectMembers(ImageCaptureFragment instance) {
    // Superclass fields are filled before subclass fields so that inherited state is complete
    // before the fragment-specific assignments run.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    // Set last; if an earlier Provider throws, this field is never assigned.
    injectGlideImageLoader(instance, glideImageLoaderProvider.get());
  }

  public static void injectSharedPreferenceStorage(ImageCaptureFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  public static void injectFirebaseAnalytics(ImageCaptureFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void injectGlideImageLoader(ImageCaptureFragment instance,
      GlideImageLoader glideImageLoader) {
    // Direct package-level field write with no null check. Renaming or privatizing the fragment's
    // glideImageLoader field breaks this line.
    instance.glideImageLoader = glideImageLoader;
  }
}
