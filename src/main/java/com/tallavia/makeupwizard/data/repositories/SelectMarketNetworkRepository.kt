/*
 * Requests every market from the market API. The call runs inside the inherited performCall, whose
 * Result<MarketResponse> is what SelectMarketRepository receives.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.network.ApiMarketInterface
import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.data.network.response.MarketResponse

import javax.inject.Inject
import javax.inject.Named

class SelectMarketNetworkRepository @Inject constructor(
    @Named("market") private val apiMarketInterface: ApiMarketInterface
) : BaseNetworkRepository() {

    suspend fun getMarkets(): Result<MarketResponse> =
        performCall {
            apiMarketInterface.getAllMarkets()
        }

}
