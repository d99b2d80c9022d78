/*
 * Retrofit GET on the Labels timestamp path, returning a TimeStampResponse for the locale query
 * parameter.
 */
package com.tallavia.makeupwizard.network;

import com.tallavia.makeupwizard.network.model.timestamp.TimeStampResponse;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SiteCoreManager$TimeStampInterface {
	@GET("/TimeStamps?path=Labels")
	TimeStampResponse getTimeStamp(@Query("locale") String locale);
}
