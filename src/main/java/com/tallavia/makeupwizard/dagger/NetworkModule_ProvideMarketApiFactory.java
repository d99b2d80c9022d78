/*
 * Supplies ApiMarketInterface: get() fetches a Retrofit from retrofitProvider and the module turns
 * it into the API object, repeating both steps on each call.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.network.ApiMarketInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMarketApiFactory implements Factory<ApiMarketInterface> {
  private final NetworkModule module;

  /**
   * Resolved per get(); which Retrofit arrives depends on the provider handed to create().
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideMarketApiFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiMarketInterface get() {
    return provideMarketApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideMarketApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMarketApiFactory(module, retrofitProvider);
  }

  /**
   * A null API object throws NullPointerException with the quoted message instead of being
   * returned.
   */
  public static ApiMarketInterface provideMarketApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideMarketApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
