/*
 * Retrofit GET on the Labels market-data path, returning a TranslationResponse for the locale
 * query parameter.
 */
package com.tallavia.makeupwizard.network;

import com.tallavia.makeupwizard.network.model.translation.TranslationResponse;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SiteCoreManager$TranslationInterface {
	@GET("/MarketData?path=Labels")
	TranslationResponse getTranslations(@Query("locale") String locale);
}
