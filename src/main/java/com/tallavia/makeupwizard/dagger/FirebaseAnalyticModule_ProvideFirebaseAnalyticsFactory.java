/*
 * Supplies a FirebaseAnalyticsHelper: get() takes an Android Context from contextProvider and
 * passes it to the module, which builds the helper. The context is fetched and the module called
 * again on every get(), with no result kept.
 */
package com.tallavia.makeupwizard.dagger;

import android.content.Context;

import com.tallavia.makeupwizard.data.analytics.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseAnalyticModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalyticsHelper> {
  private final FirebaseAnalyticModule module;

  private final Provider<Context> contextProvider;

  public FirebaseAnalyticModule_ProvideFirebaseAnalyticsFactory(FirebaseAnalyticModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalyticsHelper get() {
    return provideFirebaseAnalytics(module, contextProvider.get());
  }

  public static FirebaseAnalyticModule_ProvideFirebaseAnalyticsFactory create(FirebaseAnalyticModule module,
      Provider<Context> contextProvider) {
    return new FirebaseAnalyticModule_ProvideFirebaseAnalyticsFactory(module, contextProvider);
  }

  /**
   * Takes the Context already resolved, so the same module call serves both get() and callers
   * outside this factory; a null helper throws NullPointerException.
   */
  public static FirebaseAnalyticsHelper provideFirebaseAnalytics(FirebaseAnalyticModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideFirebaseAnalytics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
