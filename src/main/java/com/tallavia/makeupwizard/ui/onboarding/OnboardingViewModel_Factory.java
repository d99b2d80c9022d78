/*
 * Builds OnboardingViewModel instances from a provider of the UI coroutine context. get reads the
 * provider once per call and passes the value to newInstance, which calls the constructor, so each
 * get returns a new view model.
 */
package com.tallavia.makeupwizard.ui.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<CoroutineContext> uiCoroutineContextProvider;

  public OnboardingViewModel_Factory(Provider<CoroutineContext> uiCoroutineContextProvider) {
    this.uiCoroutineContextProvider = uiCoroutineContextProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return newInstance(uiCoroutineContextProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<CoroutineContext> uiCoroutineContextProvider) {
    return new OnboardingViewModel_Factory(uiCoroutineContextProvider);
  }

  /**
   * Can be called directly when the context is already at hand, with no provider.
   */
  public static OnboardingViewModel newInstance(CoroutineContext uiCoroutineContext) {
    return new OnboardingViewModel(uiCoroutineContext);
  }
}
