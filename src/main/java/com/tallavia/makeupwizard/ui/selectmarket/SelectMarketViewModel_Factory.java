/*
 * Builds SelectMarketViewModel instances from seven providers: two coroutine contexts, the
 * select-market, translation, onboarding and product repositories, and the preference storage. get
 * reads each provider once per call, in constructor order, and hands the values to newInstance.
 * newInstance calls the constructor, so every get yields a new view model. create mirrors the
 * constructor, and newInstance can be called directly when the dependencies are already built.
 */
package com.tallavia.makeupwizard.ui.selectmarket;

import com.tallavia.makeupwizard.data.prefs.PreferenceStorage;
import com.tallavia.makeupwizard.data.repositories.OnboardingRepository;
import com.tallavia.makeupwizard.data.repositories.ProductRepository;
import com.tallavia.makeupwizard.data.repositories.SelectMarketRepository;
import com.tallavia.makeupwizard.data.repositories.TranslationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class SelectMarketViewModel_Factory implements Factory<SelectMarketViewModel> {
  /**
   * The UI and IO contexts share the type CoroutineContext, so only their position tells them
   * apart. Swapping them in any call here would still compile, yet it would give the view model
   * the wrong context.
   */
  private final Provider<CoroutineContext> uiCoroutineContextProvider;

  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  private final Provider<SelectMarketRepository> selectMarketRepositoryProvider;

  private final Provider<TranslationRepository> translationRepositoryProvider;

  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public SelectMarketViewModel_Factory(Provider<CoroutineContext> uiCoroutineContextProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<SelectMarketRepository> selectMarketRepositoryProvider,
      Provider<TranslationRepository> translationRepositoryProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.uiCoroutineContextProvider = uiCoroutineContextProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.selectMarketRepositoryProvider = selectMarketRepositoryProvider;
    this.translationRepositoryProvider = translationRepositoryProvider;
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public SelectMarketViewModel get() {
    // Each provider is asked once per get. The arguments run ui, io, select market, translation,
    // onboarding, preference storage, product, matching newInstance's parameters one for one.
    return newInstance(uiCoroutineContextProvider.get(), ioCoroutineContextProvider.get(), selectMarketRepositoryProvider.get(), translationRepositoryProvider.get(), onboardingRepositoryProvider.get(), preferenceStorageProvider.get(), productRepositoryProvider.get());
  }

  public static SelectMarketViewModel_Factory create(
      Provider<CoroutineContext> uiCoroutineContextProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<SelectMarketRepository> selectMarketRepositoryProvider,
      Provider<TranslationRepository> translationRepositoryProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new SelectMarketViewModel_Factory(uiCoroutineContextProvider, ioCoroutineContextProvider, selectMarketRepositoryProvider, translationRepositoryProvider, onboardingRepositoryProvider, preferenceStorageProvider, productRepositoryProvider);
  }

  /**
   * Takes dependencies that are already built, so a view model can be made without any providers.
   * No argument is checked for null before the constructor runs.
   */
  public static SelectMarketViewModel newInstance(CoroutineContext uiCoroutineContext,
      CoroutineContext ioCoroutineContext, SelectMarketRepository selectMarketRepository,
      TranslationRepository translationRepository,
      OnboardingRepository onboardingRepository, PreferenceStorage preferenceStorage,
      ProductRepository productRepository) {
    return new SelectMarketViewModel(uiCoroutineContext, ioCoroutineContext, selectMarketRepository, translationRepository, onboardingRepository, preferenceStorage, productRepository);
  }
}
