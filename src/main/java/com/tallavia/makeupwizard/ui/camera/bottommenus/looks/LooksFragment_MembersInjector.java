/*
 * Fills the dependency fields of a LooksFragment from five javax.inject providers. This is one
 * more than the other bottom-menu fragments, because an image loader is added. The constructor and
 * create only store the providers. Each injectMembers call resolves them with get() and assigns in
 * order: the Android injector through the DaggerFragment helper, the view-model factory through
 * the ReactiveFragment helper, then the image loader, preference storage and analytics fields
 * through this class's static setters.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.looks;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage;
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LooksFragment_MembersInjector implements MembersInjector<LooksFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Extra provider for the Glide-based image loader, which is injected into this fragment only.
   */
  private final Provider<GlideImageLoader> imageLoaderProvider;

  private final Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  /**
   * Parameter order must match create and the call site that builds the injector, since several
   * parameters share the Provider type and would not be caught if swapped within the same generic
   * type.
   */
  public LooksFragment_MembersInjector(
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

  public static MembersInjector<LooksFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GlideImageLoader> imageLoaderProvider,
      Provider<SharedPreferenceStorage> sharedPreferenceStorageProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    // Passes the five providers on in the constructor's own order.
    return new LooksFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, imageLoaderProvider, sharedPreferenceStorageProvider, firebaseAnalyticsProvider);
  }

  /**
   * Inherited members come first; the image loader is then set before storage and analytics, so
   * all three fragment fields are filled after the inherited ones.
   */
  @Override
  public void injectMembers(LooksFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectSharedPreferenceStorage(instance, sharedPreferenceStorageProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Direct write to the fragment's non-private imageLoader field; this can be called alone to set
   * just the loader.
   */
  public static void injectImageLoader(LooksFragment instance, GlideImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  /**
   * Same direct-assignment pattern as the image loader, used for the preference storage.
   */
  public static void injectSharedPreferenceStorage(LooksFragment instance,
      SharedPreferenceStorage sharedPreferenceStorage) {
    instance.sharedPreferenceStorage = sharedPreferenceStorage;
  }

  public static void injectFirebaseAnalytics(LooksFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
