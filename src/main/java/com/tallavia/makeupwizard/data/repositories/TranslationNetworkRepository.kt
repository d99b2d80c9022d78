/*
 * Fetches translations from the translation API through the inherited performCall, which produces
 * the Result<TranslationResponse> returned to TranslationRepository.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.data.network.ApiTranslationInterface
import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.data.network.response.TranslationResponse

import javax.inject.Inject
import javax.inject.Named

class TranslationNetworkRepository @Inject constructor(
    @Named("translation") private val apiTranslationInterface: ApiTranslationInterface
) : BaseNetworkRepository() {

    /**
     * The market argument is accepted here, but the API call made below takes no arguments.
     */
    suspend fun getTranslations(market: Market): Result<TranslationResponse> =
        performCall {
            apiTranslationInterface.getTranslations()
        }

}
