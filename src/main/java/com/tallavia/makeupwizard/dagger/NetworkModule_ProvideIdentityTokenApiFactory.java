/*
 * Supplies ApiIdentityTokenInterface: get() pulls a Retrofit from retrofitProvider and passes it
 * to the module, which returns the API object; both steps repeat on each call.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.network.ApiIdentityTokenInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIdentityTokenApiFactory implements Factory<ApiIdentityTokenInterface> {
  private final NetworkModule module;

  /**
   * Any Retrofit provider can be passed to create(); the module method is then fed whatever
   * instance that provider returns.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideIdentityTokenApiFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiIdentityTokenInterface get() {
    return provideIdentityTokenApi(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideIdentityTokenApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideIdentityTokenApiFactory(module, retrofitProvider);
  }

  /**
   * Rejects a null API object with NullPointerException carrying the quoted message.
   */
  public static ApiIdentityTokenInterface provideIdentityTokenApi(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideIdentityTokenApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
