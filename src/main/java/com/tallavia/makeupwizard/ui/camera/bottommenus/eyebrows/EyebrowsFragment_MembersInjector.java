/*
 * Supplies an EyebrowsFragment with its android injector, view model factory, Glide image loader
 * and analytics object. The injector keeps one Provider for each of these, given through create or
 * the constructor. injectMembers reads each provider once per call and writes the results into the
 * fragment, handing the first two to the DaggerFragment and ReactiveFragment injector helpers and
 * setting the image loader and analytics fields itself. The static setters allow either field to
 * be set alone.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.eyebrows;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class EyebrowsFragment_MembersInjector implements MembersInjector<EyebrowsFragment> {
  /**
   * The providers are kept unresolved until injectMembers, so each injection gets whatever the
   * provider returns at that moment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<GlideImageLoader> imageLoaderProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  public EyebrowsFragment_MembersInjector(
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
   * Static shortcut for the constructor with the same four providers in the same order; every call
   * creates a new injector.
   */
  public static MembersInjector<EyebrowsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<GlideImageLoader> imageLoaderProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new EyebrowsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, imageLoaderProvider, firebaseAnalyticsProvider);
  }

  /**
   * The order matters only in that the inherited fields are set before the image loader and
   * analytics fields; each call on one fragment overwrites all four fields.
   */
  @Override
  public void injectMembers(EyebrowsFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Direct assignment, so EyebrowsFragment.imageLoader must not be private; a null instance throws
   * NullPointerException and a null loader is stored as given.
   */
  public static void injectImageLoader(EyebrowsFragment instance, GlideImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  /**
   * Writes the analytics field the same way; a later call replaces the value.
   */
  public static void injectFirebaseAnalytics(EyebrowsFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
