/*
 * Fills an AppSuiteFragment's injected fields from three providers. injectMembers asks each
 * provider for a value at call time. It hands the Android injector and the view-model factory to
 * the injectors of the fragment's parent types, then sets the fragment's own preference storage.
 */
package com.tallavia.makeupwizard.ui.camera;

import androidx.lifecycle.ViewModelProvider;

import com.tallavia.makeupwizard.architecture.ReactiveFragment_MembersInjector;
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class AppSuiteFragment_MembersInjector implements MembersInjector<AppSuiteFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public AppSuiteFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  /**
   * Only wraps the providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<AppSuiteFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new AppSuiteFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, preferenceStorageProvider);
  }

  @Override
  public void injectMembers(AppSuiteFragment instance) {
    // The fields declared by the parent types are set first, and the fragment's own field is set
    // last.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ReactiveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferenceStorage(instance, preferenceStorageProvider.get());
  }

  /**
   * Writes the field directly, so preferenceStorage must stay accessible from this package or this
   * method no longer compiles.
   */
  public static void injectPreferenceStorage(AppSuiteFragment instance,
      PreferenceStorage preferenceStorage) {
    instance.preferenceStorage = preferenceStorage;
  }
}
