/*
 * Fills an existing ProductListFragment with five dependencies. The Providers are stored at
 * construction and queried only inside injectMembers. The android injector and view-model factory
 * are passed to the shared DaggerFragment and ReactiveFragment helpers for superclass fields. Then
 * the image loader, analytics and preference storage are written into the fragment's own fields.
 * Analytics comes before preference storage here, the reverse of the detail-screen injector in the
 * same package.
 */
package com.tallavia.makeupwizard.ui.camera.overviewmenu;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ProductListFragment_MembersInjector implements MembersInjector<ProductListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Image loader Provider, read third in injectMembers right after the superclass fields are set.
   */
  private final Provider<GlideImageLoader> imageLoaderProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  public ProductListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GlideImageLoader> imageLoaderProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.sharedPreferenceStorageProvider = sharedPreferenceStorageProvider;
  }

  /**
   * Takes analytics before preference storage, unlike ProductDetailFragment_MembersInjector, so
   * callers that pass these Providers by position must use this exact order.
   */
  public static MembersInjector<ProductListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GlideImageLoader> imageLoaderProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider) {
    return new ProductListFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, imageLoaderProvider, firebaseAnalyticsProvider, sharedPreferenceStorageProvider);
  }

  /**
   * Five get() calls run in a fixed order on each invocation. If one of them throws, every field
   * after it keeps its previous value.
   */
  @Override
  public void injectMembers(ProductListFragment instance) {
    // Inherited fields are injected first so the subclass assignments below always run against a
    // fully injected parent.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
  }

  public static void injectImageLoader(ProductListFragment instance, GlideImageLoader imageLoader) {
    // Direct field write with no null check. The fragment's imageLoader field has to remain
    // visible to this package for this to compile.
    instance.imageLoader = imageLoader;
  }

  public static void injectFirebaseAnalytics(ProductListFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void injectSharedPreferenceStorage(ProductListFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    // Last step of injectMembers; exposed as a public static helper so other injectors can set
    // this one field on its own.
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }
}
