/*
 * Supplies ApiCategoriesInterface by taking a Retrofit instance from retrofitProvider and letting
 * the module turn it into the API object, on every get() call.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.ApiCategoriesInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCategoriesApiFactory implements Factory<ApiCategoriesInterface> {
  private final NetworkModule module;

  /**
   * Which Retrofit is injected, and so which client and settings the API uses, is decided by
   * whoever passes this provider to create().
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCategoriesApiFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiCategoriesInterface get() {
    return provideCategoriesApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideCategoriesApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCategoriesApiFactory(module, retrofitProvider);
  }

  /**
   * A null API object from the module throws NullPointerException with the quoted message.
   */
  public static ApiCategoriesInterface provideCategoriesApi(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideCategoriesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
