/*
 * Loads the product concepts of one makeup type for a market in three steps. getConcepts2 points
 * both Retrofit services at the market's host, then collects concept codes per subcategory from
 * the code service. It then sends those codes, comma-joined, to the detail service and filters the
 * result through Concept. The two services are shared state that selectMarket rebuilds whenever
 * the market differs from the last one, so getConcepts2 calls it before any request.
 */
package com.tallavia.makeupwizard.network;

import android.content.Context;

import com.tallavia.makeupwizard.data.SessionManager;
import com.tallavia.makeupwizard.injection.Injectable;
import com.tallavia.makeupwizard.model.Concept;
import com.tallavia.makeupwizard.model.ConceptResponse;

import java.util.Arrays;
import java.util.List;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class ConceptApiManager implements Injectable {
	Context context;
	/**
	 * Market the two services were last built for; selectMarket compares against it.
	 */
	private String currentMarket = "";

	/**
	 * Both services stay null until selectMarket first builds them.
	 */
	private ConceptApiManager$ConceptInterface conceptService;
	private ConceptApiManager$ConceptCodeInterface conceptCodeService;

	/**
	 * The interceptor and error handler are created once with this manager and given to every
	 * adapter selectMarket builds, so they survive market switches.
	 */
	private RequestInterceptor requestInterceptor = new ConceptRequestInterceptor(this);

	private ErrorHandler errorHandler = new ConceptErrorHandler(this);

	public ConceptApiManager(Context context) {
		this.context = context;
	}

	/**
	 * Each service call here is a synchronous Retrofit call on the calling thread. For lips in the
	 * zh-CN locale, that is four code requests plus one detail request.
	 */
	public final List<Concept> getConcepts2(String concept, String market) {
		selectMarket(market);

		List<String> conceptCodes = getConceptCodes(concept, "The One");

		// Only the zh-CN session locale adds codes from a second brand, appended after the first
		// brand's codes.
		if (SessionManager.getLocale().equals("zh-CN")) {
			conceptCodes.addAll(getConceptCodes(concept, "Giordani Gold"));
		}

		String conceptCodesString = joinCodes(conceptCodes);

		// All codes go out in one request as a single comma-separated code parameter.
		ConceptResponse response = conceptService.getConcepts(conceptCodesString);
		List<Concept> concepts = Arrays.asList(response.getConcepts());
		// The concept string is passed on so Concept can filter the products and set their type.
		return Concept.filterOutUnsupportedProductsAndSetType(concepts, concept);
	}

	/**
	 * Maps each supported concept to fixed category, subcategory and segment values. Lips merges
	 * lipstick and lip-gloss codes into the first returned list, and any other concept throws
	 * IllegalArgumentException.
	 */
	private List<String> getConceptCodes (String concept, String brand) {
		List<String> conceptCodes;
		if (concept.equals("lips")) {
			conceptCodes = conceptCodeService.getConceptCodes(brand, "makeup", "lips", "lipstick");
			conceptCodes.addAll(conceptCodeService.getConceptCodes(brand, "makeup", "lips", "lip-gloss"));
		} else if (concept.equals("blush")) {
			conceptCodes = conceptCodeService.getConceptCodes(brand, "makeup", "face makeup", "blush");
		} else if (concept.equals("eyeliner")) {
			conceptCodes = conceptCodeService.getConceptCodes(brand, "makeup", "eye makeup", "eyeliner");
		} else if (concept.equals("eyeshadow")) {
			conceptCodes = conceptCodeService.getConceptCodes(brand, "makeup", "eye makeup", "eye-shadow");
		} else if (concept.equals("mascara")) {
			conceptCodes = conceptCodeService.getConceptCodes(brand, "makeup", "eye makeup", "mascara");
		} else if (concept.equals("eyebrows")) {
			conceptCodes = conceptCodeService.getConceptCodes(brand, "makeup", "eye makeup", "eyebrows");
		} else {
			throw new IllegalArgumentException("Invalid concept type: " + concept);
		}

		return conceptCodes;
	}

	// Rebuilds the services only when the market changes
	private void selectMarket(String market) {
		if (!currentMarket.equals(market)) {
			// The host name is formatted from the market string, so each market gets its own
			// endpoint.
			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(String.format("https://%s.cosmetics-shop.example/api/online/products", market))
					.setLogLevel(RestAdapter.LogLevel.FULL)
					.setRequestInterceptor(requestInterceptor)
					.setErrorHandler(errorHandler)
					.build();
			// Both services come from the same adapter, so they always target the same market.
			conceptService = restAdapter.create(ConceptApiManager$ConceptInterface.class);
			conceptCodeService = restAdapter.create(ConceptApiManager$ConceptCodeInterface.class);
			// Recorded only after both services exist.
			currentMarket = market;
		}
	}

	/**
	 * Example: [A1, B2, C3] becomes A1,B2,C3. A comma goes before every code except the first, so
	 * there is no trailing separator.
	 */
	private static String joinCodes(List<String> conceptCodes) {
		StringBuilder conceptCodesString = new StringBuilder();
		for (String code : conceptCodes) {
			if (conceptCodesString.length() > 0) {
				conceptCodesString.append(',');
			}
			conceptCodesString.append(code);
		}
		return conceptCodesString.toString();
	}
}
