/*
 * Retrofit GET on /all returning concept codes filtered by brand, category, subcategory and
 * segment query parameters.
 */
package com.tallavia.makeupwizard.network;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

public interface ConceptApiManager$ConceptCodeInterface {
	@GET("/all")
	List<String> getConceptCodes(@Query("brand") String brand,
			@Query("category") String category,
			@Query("subcategory") String subcategory,
			@Query("segment") String segment);
}
