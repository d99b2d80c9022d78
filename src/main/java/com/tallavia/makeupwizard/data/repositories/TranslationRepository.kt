/*
 * Fetches translations and, when the fetch succeeds with non-null data, hands them to the mapper's
 * mapNetworkToSharedPreference. It returns nothing.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.data.mappers.TranslationMapper
import com.tallavia.makeupwizard.data.network.Result

import javax.inject.Inject

class TranslationRepository @Inject constructor(
    private val mapper: TranslationMapper,
    private val translationNetworkRepository: TranslationNetworkRepository
) {
    suspend fun getTranslations(market: Market) {
        // Used as a statement, this when needs no Error branch, so errors and null data are
        // silently ignored and callers such as syncProducts carry on.
        when (val value = translationNetworkRepository.getTranslations(market)) {
            is Result.Success -> value.data?.let { mapper.mapNetworkToSharedPreference(it) }
        }
    }

}
