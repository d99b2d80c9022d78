/*
 * Builds CameraViewModel instances from five providers: get fetches one value from each provider
 * and passes them to newInstance, which calls the constructor. The two CoroutineContext providers
 * share a type, so only argument position tells them apart. The UI context comes first and the IO
 * context second, and swapping them would still compile.
 */
package com.tallavia.makeupwizard.ui.camera;

import com.tallavia.makeupwizard.data.mappers.ProductMapper;
import com.tallavia.makeupwizard.data.repositories.LookRepository;
import com.tallavia.makeupwizard.data.repositories.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class CameraViewModel_Factory implements Factory<CameraViewModel> {
  private final Provider<CoroutineContext> uiCoroutineContextProvider;

  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  private final Provider<LookRepository> lookRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ProductMapper> productMapperProvider;

  public CameraViewModel_Factory(Provider<CoroutineContext> uiCoroutineContextProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<LookRepository> lookRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ProductMapper> productMapperProvider) {
    this.uiCoroutineContextProvider = uiCoroutineContextProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.lookRepositoryProvider = lookRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.productMapperProvider = productMapperProvider;
  }

  @Override
  public CameraViewModel get() {
    // Every call fetches fresh values from all five providers and constructs a new
    // CameraViewModel; this factory caches nothing.
    return newInstance(uiCoroutineContextProvider.get(), ioCoroutineContextProvider.get(), lookRepositoryProvider.get(), productRepositoryProvider.get(), productMapperProvider.get());
  }

  /**
   * Only wraps the providers; nothing is fetched until get runs.
   */
  public static CameraViewModel_Factory create(
      Provider<CoroutineContext> uiCoroutineContextProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<LookRepository> lookRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ProductMapper> productMapperProvider) {
    return new CameraViewModel_Factory(uiCoroutineContextProvider, ioCoroutineContextProvider, lookRepositoryProvider, productRepositoryProvider, productMapperProvider);
  }

  /**
   * Lets a caller that already holds the dependencies build the view model without providers; the
   * arguments go to the constructor in the same order.
   */
  public static CameraViewModel newInstance(CoroutineContext uiCoroutineContext,
      CoroutineContext ioCoroutineContext, LookRepository lookRepository,
      ProductRepository productRepository, ProductMapper productMapper) {
    return new CameraViewModel(uiCoroutineContext, ioCoroutineContext, lookRepository, productRepository, productMapper);
  }
}
