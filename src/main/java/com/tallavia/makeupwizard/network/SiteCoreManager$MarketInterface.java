/*
 * Retrofit GET on /enabledMarkets returning a MarketListResponse, with no parameters.
 */
package com.tallavia.makeupwizard.network;

import com.tallavia.makeupwizard.network.model.market.MarketListResponse;

import retrofit.http.GET;

public interface SiteCoreManager$MarketInterface {
	@GET("/enabledMarkets")
	MarketListResponse getAllMarkets();
}
