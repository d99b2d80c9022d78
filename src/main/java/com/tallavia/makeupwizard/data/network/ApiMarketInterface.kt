/*
 * Declares one suspend Retrofit call that fetches the enabled markets as a Response.
 */
package com.tallavia.makeupwizard.data.network

import com.tallavia.makeupwizard.data.network.response.MarketResponse
import retrofit2.Response
import retrofit2.http.GET

interface ApiMarketInterface {

    @GET("enabledMarkets")
    suspend fun getAllMarkets(): Response<MarketResponse>
}
