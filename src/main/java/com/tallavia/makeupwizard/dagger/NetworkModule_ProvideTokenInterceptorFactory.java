/*
 * Creates a TokenAuthenticator from a PreferenceStorage and an ApiIdentityTokenInterface, each
 * resolved from its provider when get() runs and passed to NetworkModule.provideTokenInterceptor.
 * The constructor and create() only store the module and both providers. Each get() resolves the
 * providers and calls the module method once more. Whether callers share one authenticator
 * therefore depends on the module or on how this factory is wrapped, not on this class.
 */
package com.tallavia.makeupwizard.dagger;

import com.tallavia.makeupwizard.data.network.ApiIdentityTokenInterface;
import com.tallavia.makeupwizard.data.network.interceptors.TokenAuthenticator;
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideTokenInterceptorFactory
    implements Factory<TokenAuthenticator> {
  private final NetworkModule module;

  private final Provider<PreferenceStorage> preferenceStorageProvider;

  private final Provider<ApiIdentityTokenInterface> apiIdentityTokenInterfaceProvider;

  public NetworkModule_ProvideTokenInterceptorFactory(
      NetworkModule module,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<ApiIdentityTokenInterface> apiIdentityTokenInterfaceProvider) {
    this.module = module;
    this.preferenceStorageProvider = preferenceStorageProvider;
    this.apiIdentityTokenInterfaceProvider = apiIdentityTokenInterfaceProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // Preference storage is resolved before the identity token API because Java evaluates
    // arguments left to right. A failure in the first provider means the second is never asked.
    return provideTokenInterceptor(
        module, preferenceStorageProvider.get(), apiIdentityTokenInterfaceProvider.get());
  }

  public static NetworkModule_ProvideTokenInterceptorFactory create(
      NetworkModule module,
      Provider<PreferenceStorage> preferenceStorageProvider,
      Provider<ApiIdentityTokenInterface> apiIdentityTokenInterfaceProvider) {
    // Holds the same three references as the constructor; no provider is touched until get().
    return new NetworkModule_ProvideTokenInterceptorFactory(
        module, preferenceStorageProvider, apiIdentityTokenInterfaceProvider);
  }

  /**
   * Proxies {@link NetworkModule#provideTokenInterceptor(PreferenceStorage,
   * ApiIdentityTokenInterface)}.
   */
  public static TokenAuthenticator provideTokenInterceptor(
      NetworkModule instance,
      PreferenceStorage preferenceStorage,
      ApiIdentityTokenInterface identityTokenInterface) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideTokenInterceptor(preferenceStorage, identityTokenInterface),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
