/*
 * Fills an EyelinerFragment's dependency fields from four providers: android injector, view model
 * factory, Glide image loader and analytics. create or the constructor stores the providers.
 * injectMembers later takes one value from each for the given fragment, setting the two fields
 * handled by the DaggerFragment and ReactiveFragment injector helpers before the fragment's own
 * image loader and analytics fields. The public static setters write one field each and need no
 * injector instance.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.eyeliner;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class EyelinerFragment_MembersInjector implements MembersInjector<EyelinerFragment> {
  /**
   * Nothing is fetched from these providers until injectMembers, which calls get on each one every
   * time it runs.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<GlideImageLoader> imageLoaderProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public EyelinerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GlideImageLoader> imageLoaderProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  /**
   * Creates a new injector by passing the four providers straight to the constructor; no injector
   * is shared between calls.
   */
  public static MembersInjector<EyelinerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GlideImageLoader> imageLoaderProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new EyelinerFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, imageLoaderProvider, firebaseAnalyticsProvider);
  }

  /**
   * The android injector and view model factory are passed to the helpers of the DaggerFragment
   * and ReactiveFragment injectors; the last two fields use this class's setters. Injecting the
   * same fragment twice replaces all four values.
   */
  @Override
  public void injectMembers(EyelinerFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Sets EyelinerFragment.imageLoader by direct assignment, which needs the field to be
   * non-private; a null instance throws NullPointerException, while null as the loader is simply
   * stored.
   */
  public static void injectImageLoader(EyelinerFragment instance, GlideImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  /**
   * Analytics field set by the same plain assignment, overwriting any prior value.
   */
  public static void injectFirebaseAnalytics(EyelinerFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
