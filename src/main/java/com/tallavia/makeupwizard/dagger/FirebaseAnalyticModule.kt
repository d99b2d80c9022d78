/*
 * Provides one SharedFirebaseAnalytics, built from the application Context, to every class that
 * depends on the FirebaseAnalyticsHelper interface.
 */
package com.tallavia.makeupwizard.dagger

import android.content.Context
import com.tallavia.makeupwizard.data.analytics.FirebaseAnalyticsHelper
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class FirebaseAnalyticModule {

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalyticsHelper {
        return SharedFirebaseAnalytics(context)
    }
}
