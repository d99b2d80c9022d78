/*
 * Keeps app settings and translation strings in two separate private SharedPreferences files, each
 * opened lazily from the application context. The four properties delegate to BooleanPreference
 * and StringPreference, which all share the userPrefs Lazy, so that file is opened once on first
 * property access. Keeping translations in their own file means their keys cannot collide with
 * setting keys.
 */
package com.tallavia.makeupwizard.data.prefs

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharedPreferenceStorage @Inject constructor(context: Context) : PreferenceStorage {

    private val userPrefs = lazy {
        // The application context keeps this singleton from holding on to an Activity context.
        context.applicationContext.getSharedPreferences(KEY_PRODUCT_PREFERENCES, Context.MODE_PRIVATE)
    }

    private val translationsPrefs = lazy {
        context.applicationContext.getSharedPreferences(KEY_TRANSLATIONS_PREFERENCES, Context.MODE_PRIVATE)
    }

    override var deviceLocale by StringPreference(userPrefs, KEY_DEVICE_LOCALE, null)
    override var marketLocale by StringPreference(userPrefs, KEY_SELECTED_MARKET, null)
    override var onboardingSeen by BooleanPreference(userPrefs, KEY_ONBOARDING_SEEN, false)
    override var identityToken by StringPreference(userPrefs, KEY_IDENTITY_TOKEN, null)

    override fun setTranslation(key: String, translation: String) {
        translationsPrefs.value.edit().putString(key, translation).apply()
    }

    override fun getTranslation(key: String): String? {
        return translationsPrefs.value.getString(key, null)
    }

    override fun getTranslation(key: String, fallback: String): String {
        // toString turns the platform String? into a non-null String; with a non-null fallback,
        // the result is the stored value or the fallback.
        return translationsPrefs.value.getString(key, fallback).toString()
    }

    companion object {
        const val KEY_PRODUCT_PREFERENCES = "com.tallavia.makeupwizard.PRODUCT.PREFERENCES"
        const val KEY_TRANSLATIONS_PREFERENCES = "com.tallavia.makeupwizard.TRANSLATIONS.PREFERENCES"
        const val KEY_DEVICE_LOCALE = "pref_locale"
        const val KEY_SELECTED_MARKET = "selected_market"
        const val KEY_ONBOARDING_SEEN = "onboarding_seen"
        const val KEY_IDENTITY_TOKEN = "identity_token"
    }
}
