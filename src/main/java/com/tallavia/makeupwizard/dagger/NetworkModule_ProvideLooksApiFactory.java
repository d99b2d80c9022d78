/*
 * Supplies ApiLooksInterface: get() fetches a Retrofit from retrofitProvider and the module turns
 * it into the API object, again on each call.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.network.ApiLooksInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLooksApiFactory implements Factory<ApiLooksInterface> {
  private final NetworkModule module;

  /**
   * Resolved per get(); which Retrofit arrives depends on the provider handed to create().
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLooksApiFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiLooksInterface get() {
    return provideLooksApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideLooksApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLooksApiFactory(module, retrofitProvider);
  }

  /**
   * A null API object throws NullPointerException with the quoted message instead of being
   * returned.
   */
  public static ApiLooksInterface provideLooksApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideLooksApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
