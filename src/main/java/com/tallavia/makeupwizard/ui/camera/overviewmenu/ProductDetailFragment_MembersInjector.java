/*
 * Populates a ProductDetailFragment with five dependencies after the fragment has been created.
 * The constructor just keeps the Providers, and injectMembers pulls a value from each and assigns
 * it in order. The sequence is the android injector and view-model factory through the
 * DaggerFragment and ReactiveFragment helpers first, then the image loader, preference storage and
 * analytics. The public static inject methods let other injectors set the same fields one at a
 * time.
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

public final class ProductDetailFragment_MembersInjector implements MembersInjector<ProductDetailFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Supplies the Glide loader, which injectMembers assigns right after the superclass fields and
   * before storage and analytics.
   */
  private final Provider<GlideImageLoader> imageLoaderProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public ProductDetailFragment_MembersInjector(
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
   * The image loader is the third argument here, ahead of preference storage and analytics; this
   * order is not the same as in the image-capture injector, so positional calls must follow this
   * signature.
   */
  public static MembersInjector<ProductDetailFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GlideImageLoader> imageLoaderProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new ProductDetailFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, imageLoaderProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  /**
   * Each call performs five get() calls. The resulting objects are new or shared depending on each
   * Provider's binding, not on anything this injector keeps.
   */
  @Override
  public void injectMembers(ProductDetailFragment instance) {
    // Inherited fields come first, so the fragment's own fields are only written once its parent
    // classes are fully injected.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  public static void injectImageLoader(ProductDetailFragment instance, GlideImageLoader imageLoader) {
    // Stores the loader directly; a null from the Provider is kept as is, and the field must stay
    // reachable from this package.
    instance.imageLoader = imageLoader;
  }

  public static void injectSharedPreferenceStorage(ProductDetailFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    // Same direct-assignment rule: no validation, and the target field must not become private.
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  public static void injectFirebaseAnalytics(ProductDetailFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    // Final assignment of injectMembers; if any earlier Provider throws, the analytics field stays
    // unset.
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
