/*
 * Builds an AuthHeaderInterceptor from a PreferenceStorage: get() resolves the storage through its
 * provider, then the module creates the interceptor from it. Nothing is cached, so each get()
 * resolves the storage and calls the module afresh.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.network.interceptors.AuthHeaderInterceptor;
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAuthenticationInterceptorFactory implements Factory<AuthHeaderInterceptor> {
  private final NetworkModule module;

  /**
   * Held unresolved; the storage is only fetched when get() runs.
   */
  private final Provider<PreferenceStorage> preferenceStorageProvider;

  public NetworkModule_ProvideAuthenticationInterceptorFactory(NetworkModule module,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    this.module = module;
    this.preferenceStorageProvider = preferenceStorageProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    return provideAuthenticationInterceptor(module, preferenceStorageProvider.get());
  }

  public static NetworkModule_ProvideAuthenticationInterceptorFactory create(NetworkModule module,
      Provider<PreferenceStorage> preferenceStorageProvider) {
    return new NetworkModule_ProvideAuthenticationInterceptorFactory(module, preferenceStorageProvider);
  }

  /**
   * Shared by get() and by callers that already hold a PreferenceStorage; a null interceptor
   * throws NullPointerException with the quoted message.
   */
  public static AuthHeaderInterceptor provideAuthenticationInterceptor(NetworkModule instance,
      PreferenceStorage preferenceStorage) {
    return Preconditions.checkNotNull(instance.provideAuthenticationInterceptor(preferenceStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
