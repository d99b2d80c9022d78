/*
 * Retrofit GET on /DetailMakeup returning a ConceptResponse for the code query parameter.
 */
package com.tallavia.makeupwizard.network;

import com.tallavia.makeupwizard.model.ConceptResponse;

import retrofit.http.GET;
import retrofit.http.Query;

public interface ConceptApiManager$ConceptInterface {
	@GET("/DetailMakeup")
	ConceptResponse getConcepts(@Query("code") String code);
}
