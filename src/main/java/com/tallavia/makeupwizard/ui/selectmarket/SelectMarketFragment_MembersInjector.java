/*
 * Fills the dependency fields of a SelectMarketFragment from four providers. injectMembers reads
 * every provider once per call. It first sets the Android injector and the view-model factory
 * through the base-class injectors, then the analytics and image loader fields that
 * SelectMarketFragment declares. create and the constructor are interchangeable ways to build the
 * injector. The static inject methods set a single field from a value already in hand.
 */
package com.tallavia.makeupwizard.ui.selectmarket;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics;
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SelectMarketFragment_MembersInjector
    implements MembersInjector<SelectMarketFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<GlideImageLoader> imageLoaderProvider;

  /**
   * All four providers have different generic types, so passing them in the wrong order fails to
   * compile rather than mixing up fields.
   */
  public SelectMarketFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<GlideImageLoader> imageLoaderProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<SelectMarketFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedFirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<GlideImageLoader> imageLoaderProvider) {
    return new SelectMarketFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, firebaseAnalyticsProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(SelectMarketFragment instance) {
    // DaggerFragment's Android injector is set first, then ReactiveFragment's view-model factory,
    // before this class's own two fields.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static void injectFirebaseAnalytics(SelectMarketFragment instance,
      SharedFirebaseAnalytics firebaseAnalytics) {
    // Direct field write, so firebaseAnalytics cannot be private in SelectMarketFragment. A null
    // value is stored unchanged.
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void injectImageLoader(SelectMarketFragment instance, GlideImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
