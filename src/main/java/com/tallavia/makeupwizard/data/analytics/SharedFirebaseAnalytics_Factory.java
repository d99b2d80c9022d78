/*
 * Dagger factory for SharedFirebaseAnalytics: every get() takes a fresh Context from the provider
 * and builds a new instance through newInstance, with no caching here.
 */
package com.tallavia.makeupwizard.data.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds SharedFirebaseAnalytics from the Context provider.
 */
public final class SharedFirebaseAnalytics_Factory implements Factory<SharedFirebaseAnalytics> {
  private final Provider<Context> contextProvider;

  public SharedFirebaseAnalytics_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedFirebaseAnalytics get() {
    return newInstance(contextProvider.get());
  }

  public static SharedFirebaseAnalytics_Factory create(Provider<Context> contextProvider) {
    return new SharedFirebaseAnalytics_Factory(contextProvider);
  }

  /**
   * Static entry that constructs the object directly, without the provider, for callers that
   * already hold a Context.
   */
  public static SharedFirebaseAnalytics newInstance(Context context) {
    return new SharedFirebaseAnalytics(context);
  }
}
