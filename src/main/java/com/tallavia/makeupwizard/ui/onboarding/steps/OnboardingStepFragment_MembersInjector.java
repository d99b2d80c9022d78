/*
 * Fills the three dependency fields of an OnboardingStepFragment: the Android injector from the
 * DaggerFragment base, the preference storage and the image loader. injectMembers reads each
 * provider once per call and writes the values in that order. The static inject methods set one
 * field each from a value the caller already holds. Unlike the other fragment injectors here, it
 * sets no view-model factory.
 */
package com.tallavia.makeupwizard.ui.onboarding.steps;

import com.tallavia.makeupwizard.data.prefs.PreferenceStorage;
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class OnboardingStepFragment_MembersInjector
    implements MembersInjector<OnboardingStepFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  /**
   * Typed to GlideImageLoader itself, so the binding behind it must supply that concrete class.
   */
  private final Provider<GlideImageLoader> imageLoaderProvider;

  public OnboardingStepFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<GlideImageLoader> imageLoaderProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<OnboardingStepFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<GlideImageLoader> imageLoaderProvider) {
    return new OnboardingStepFragment_MembersInjector(androidInjectorProvider, preferenceStorageProvider, imageLoaderProvider);
  }

  @Override
  public void injectMembers(OnboardingStepFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferenceStorage(instance, preferenceStorageProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static void injectPreferenceStorage(OnboardingStepFragment instance,
      PreferenceStorage preferenceStorage) {
    // Assigns straight to the field, which therefore cannot be private in OnboardingStepFragment.
    // No null check is made.
    instance.preferenceStorage = preferenceStorage;
  }

  public static void injectImageLoader(OnboardingStepFragment instance,
      GlideImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
