/*
 * Copies the translations for the stored market locale out of a translation response into
 * preference storage, with one setTranslation call per key.
 */
package com.tallavia.makeupwizard.data.mappers

import com.tallavia.makeupwizard.data.network.response.TranslationResponse
import com.tallavia.makeupwizard.data.prefs.PreferenceStorage
import javax.inject.Inject

class TranslationMapper @Inject constructor(private var preferenceStorage: PreferenceStorage) {
    /**
     * Find current market locale translation only and map them to shared preference storage
     */
    fun mapNetworkToSharedPreference(apiModel: TranslationResponse) {
        val marketLocale = preferenceStorage.marketLocale
        // An empty translations map, or one with no entry for the locale, leaves data null, so no
        // translation is written.
        val data: Map<String, String>? = if (apiModel.translations?.size!! > 0) {
            apiModel.translations?.get(marketLocale!!)
        } else {
            null
        }
        if (data != null) {
            for ((key, value) in data) {
                preferenceStorage.setTranslation(key, value)
            }
        }
    }
}
