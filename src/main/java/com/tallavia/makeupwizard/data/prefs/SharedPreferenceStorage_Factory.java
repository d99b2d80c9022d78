/*
 * Dagger factory for SharedPreferenceStorage: every get() takes a Context from the provider and
 * constructs a new storage object, and this class keeps none of them.
 */
package com.tallavia.makeupwizard.data.prefs;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds SharedPreferenceStorage from the Context provider.
 */
public final class SharedPreferenceStorage_Factory implements Factory<SharedPreferenceStorage> {
  private final Provider<Context> contextProvider;

  public SharedPreferenceStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferenceStorage get() {
    return newInstance(contextProvider.get());
  }

  public static SharedPreferenceStorage_Factory create(Provider<Context> contextProvider) {
    return new SharedPreferenceStorage_Factory(contextProvider);
  }

  /**
   * Static constructor path for callers that already hold a Context and do not go through the
   * provider.
   */
  public static SharedPreferenceStorage newInstance(Context context) {
    return new SharedPreferenceStorage(context);
  }
}
