/*
 * Retrofit GET on the Looks market-data path, returning a LookListResponse for the locale query
 * parameter.
 */
package com.tallavia.makeupwizard.network;

import com.tallavia.makeupwizard.network.model.look.LookListResponse;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SiteCoreManager$LookInterface {
	@GET("/MarketData?path=Looks")
	LookListResponse getLooks(@Query("locale") String locale);
}
