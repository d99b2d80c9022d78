/*
 * Fills the two injected members of a ReactiveFragment for any state type S and any ViewModel type
 * VM bounded by ReducerViewModel<S>. injectMembers reads one value from each provider per call. It
 * sets the Android injector through DaggerFragment_MembersInjector before the ViewModel factory.
 * The generic parameters only carry the fragment's types through, and neither provider depends on
 * them.
 */
package com.tallavia.makeupwizard.architecture;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ReactiveFragment_MembersInjector<S, VM extends ReducerViewModel<S>> implements MembersInjector<ReactiveFragment<S, VM>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ReactiveFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * A generic factory that only wraps the constructor, so S and VM are fixed at the call site.
   */
  public static <S, VM extends ReducerViewModel<S>> MembersInjector<ReactiveFragment<S, VM>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ReactiveFragment_MembersInjector<S, VM>(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReactiveFragment<S, VM> instance) {
    // The Android injector is set first, then the ViewModel factory, and each provider is asked
    // once per call.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns viewModelFactory directly. The method is static, so it can set this field without a
   * MembersInjector object.
   */
  public static <S, VM extends ReducerViewModel<S>> void injectViewModelFactory(
      ReactiveFragment<S, VM> instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
