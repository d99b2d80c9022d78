/*
 * Turns the network market list into domain markets, dropping a fixed set of locales, and passes
 * errors on unchanged.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.data.mappers.MarketMapper
import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.data.network.response.MarketResponse

import javax.inject.Inject

class SelectMarketRepository @Inject constructor(
    private val mapper: MarketMapper,
    private val selectMarketNetworkRepository: SelectMarketNetworkRepository
) {

    suspend fun getMarkets(): DomainResult<List<Market>, Result.Error<MarketResponse>> =
        when (val markets = selectMarketNetworkRepository.getMarkets()) {
            is Result.Success -> {
                // If the data or its markets list is null, the safe calls produce a DomainResult
                // with both slots null.
                DomainResult(markets.data?.markets?.filter {
                    // Locales are compared exactly and case-sensitively against the array, so "en"
                    // is dropped while any other locale starting with "en-" that is not listed is
                    // kept.
                    it.locale !in arrayOf(
                        "en-CC",
                        "en-EU",
                        "en-LL",
                        "ru-GG",
                        "en-AP",
                        "es-GF",
                        "en-AA",
                        "en"
                    )
                }?.map { mapper.mapNetworkToDomain(it) }, null)
            }
            is Result.Error -> {
                // The whole Error object, not just its message, becomes the error slot.
                DomainResult(null, markets)
            }
        }


}
