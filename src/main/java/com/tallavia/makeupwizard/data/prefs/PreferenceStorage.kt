/*
 * A contract for persisted settings and cached translation strings, so callers never touch
 * SharedPreferences directly.
 */
package com.tallavia.makeupwizard.data.prefs

interface PreferenceStorage {

    var deviceLocale: String?
    var marketLocale: String?
    var onboardingSeen: Boolean
    var identityToken: String?

    fun setTranslation(key: String, translation: String)
    /**
     * Returns null when no translation is stored under key.
     */
    fun getTranslation(key: String): String?
    fun getTranslation(key: String, fallback: String): String
}
