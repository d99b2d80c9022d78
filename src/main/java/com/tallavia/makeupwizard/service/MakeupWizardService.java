/*
 * Runs as a started, unbound service that turns intents into fetches of looks, categories and
 * products. Static factories build explicit intents with an action and extras, and onStartCommand
 * switches on that action. Each fetch method reads the session locale or the extras, then hands
 * them to a matching OnSubscribe and Subscriber built with this service. Dependencies come from
 * ServiceLocator in the constructor. getLooks2 loads looks using the locale and apiVersion fields
 * and rewrites those fields when it falls back.
 */
package com.tallavia.makeupwizard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.tallavia.makeupwizard.data.LookService;
import com.tallavia.makeupwizard.data.SessionManager;
import com.tallavia.makeupwizard.data.locale.LocaleConverter;
import com.tallavia.makeupwizard.injection.ServiceLocator;
import com.tallavia.makeupwizard.model.Concept;
import com.tallavia.makeupwizard.model.Look;
import com.tallavia.makeupwizard.network.ConceptApiManager;
import com.tallavia.makeupwizard.network.SiteCoreManager;
import com.tallavia.makeupwizard.network.model.look.LookListResponse;

public class MakeupWizardService extends Service {

	/**
	 * Action strings set by the static factories and matched in onStartCommand.
	 */
	public static final String ACTION_FETCH_PRODUCTS_BY_TYPE = "com.tallavia.makeupwizard.service.action.fetch_products_by_type";
	public static final String ACTION_FETCH_PRODUCTS_FOR_LOOK = "com.tallavia.makeupwizard.service.action.fetch_products_for_look";
	public static final String ACTION_FETCH_LOOKS = "com.tallavia.makeupwizard.service.action.fetch_looks";
	public static final String ACTION_FETCH_CATEGORIES = "com.tallavia.makeupwizard.service.action.fetch_categories";

	/**
	 * Extra keys written by the factories and read by the fetch methods, so both sides must use
	 * the same constants.
	 */
	public static final String KEY_PRODUCT_TYPE = "product_type";
	public static final String KEY_LOOK_INDEX = "look_index";
	public static final String KEY_LOOK = "look";

	static final String logTag = MakeupWizardService.class.getSimpleName();

	ConceptApiManager conceptApiManager;
	private SiteCoreManager siteCoreManager;
	/**
	 * Inputs to getLooks2. useFallbackApi overwrites both, and the new values remain after the
	 * call returns.
	 */
	String locale;
	String apiVersion;

	LookService dataStore;

	public MakeupWizardService() {
		// Resolved at construction, so ServiceLocator must hold these instances before the system
		// creates the service.
		this.conceptApiManager = ServiceLocator.get(ConceptApiManager.class);
		this.siteCoreManager = ServiceLocator.get(SiteCoreManager.class);
		this.dataStore = ServiceLocator.get(LookService.class);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; only startService requests are handled.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can pass a null intent when it restarts a sticky service. That case does
		// nothing and returns START_NOT_STICKY.
		if (intent != null) {
			final String action = intent.getAction();
			Bundle extras = intent.getExtras();
			// Actions not listed are ignored but still return START_STICKY.
			switch (action) {
			case ACTION_FETCH_PRODUCTS_BY_TYPE:
				fetchProductsByType(extras);
				break;
			case ACTION_FETCH_PRODUCTS_FOR_LOOK:
				fetchProductsForLook(extras);
				break;
			case ACTION_FETCH_LOOKS:
				fetchLooks();
				break;
			case ACTION_FETCH_CATEGORIES:
				fetchCategories();
				break;
			}
			return START_STICKY;
		}
		return START_NOT_STICKY;
	}

	private void fetchLooks() {
		// Only this service is passed to LooksOnSubscribe and LooksSubscriber. Unlike the other
		// fetches, no locale or extra is captured here.
		c.a_2 responseFlatSiteCoreApi = c.a_2.a(new LooksOnSubscribe(this));

		responseFlatSiteCoreApi
				.b(c.g.i.a())
				.a(c.a.b.a_2.a())
				.a(new LooksSubscriber(this));
	}

	private void fetchCategories() {
		// The locale is read once here, so a later locale change does not affect this request.
		String currentLocale = SessionManager.getLocale();
		c.a_2 observable = c.a_2.a(new CategoriesOnSubscribe(this, currentLocale))
				.b(c.g.i.a())
				.a(c.a.b.a_2.a());

		c.a_2.a(new CategoriesSubscriber(this), observable);
	}

	// Falls back to the en_CC locale on api4 when the request fails or returns no looks
	final LookListResponse getLooks2() {
		LookListResponse result;

		try {
			result = siteCoreManager.getLookInterface(apiVersion)
					.getLooks(LocaleConverter.toLooksLocale(locale));

			// A null response or null looks array throws NullPointerException here, which the
			// catch also routes to the fallback.
			if (result.getLooks().length == 0) {
				result = getFallbackLooks();
			}
		} catch (Exception e) {
			result = getFallbackLooks();
		}
		return result;
	}

	/**
	 * Recursion stops after one retry. Example: locale fr_FR on api3 fails, so useFallbackApi
	 * switches to en_CC and api4 and getLooks2 runs again. If that also fails or comes back empty,
	 * isFallbackApi is true and null is returned.
	 */
	private LookListResponse getFallbackLooks() {
		return useFallbackApi() ? getLooks2() : null;
	}

	/**
	 * Returns true only on the first switch; once the fields hold en_CC and api4 it returns false.
	 */
	private boolean useFallbackApi() {
		if (!isFallbackApi()) {
			locale = "en_CC";
			apiVersion = "api4";
			return true;
		}
		return false;
	}

	private boolean isFallbackApi() {
		return locale.equals("en_CC") && apiVersion.equals("api4");
	}

	private void fetchProductsForLook(Bundle extras) {
		final String currentLocale = SessionManager.getLocale();
		String apiLocale = LocaleConverter.toApiLocale(currentLocale);

		// A missing look extra gives null, which skips the padding and is passed on as is. A
		// missing index reads as 0.
		final Look look = extras.getParcelable(KEY_LOOK);
		final int lookIndex = extras.getInt(KEY_LOOK_INDEX);

		// Pads the look with placeholder products up to one per concept type
		if (look != null && look.getProductArray().length < Concept.TYPES.length) {
			// Example: with three products and five types, the loop runs twice, so the products
			// and the styles each gain two entries.
			for (int i = look.getProductArray().length; i < Concept.TYPES.length; i++) {
				look.setProducts(look.getProducts() + ",00000");
				look.setStyles(look.getStyles() + ",default");
			}
		}

		// The look is padded in place before both objects receive it, so both hold the same padded
		// instance.
		c.a_2 observable = c.a_2.a(new ProductsForLookOnSubscribe(this, look, apiLocale))
			.b(c.g.i.a())
			.a(c.a.b.a_2.a());

		c.a_2.a(new ProductsForLookSubscriber(this, lookIndex, look), observable);
	}

	private void fetchProductsByType(Bundle extras) {
		final String currentLocale = SessionManager.getLocale();
		// getString returns null if the extra is missing, and that null is passed on unchanged.
		final String productType = extras.getString(KEY_PRODUCT_TYPE);
		
		c.a_2 observable = c.a_2.a(new ProductsByTypeOnSubscribe(this, currentLocale, productType))
				.b(c.g.i.a())
				.a(c.a.b.a_2.a());

		c.a_2.a(new ProductsByTypeSubscriber(this, productType), observable);
	}

	/**
	 * Creates an intent object configured for fetching looks.
	 *
	 * @return an Intent object configured for MakeupWizardService to fetch
	 *         looks.
	 */
	public static Intent createFetchLooksIntent(Context context) {
		// setClass makes the intent explicit to this service, and the action selects the branch in
		// onStartCommand.
		Intent intent = new Intent(ACTION_FETCH_LOOKS);
		intent.setClass(context, MakeupWizardService.class);
		return intent;
	}

	/**
	 * Creates an intent object configured for fetching categories.
	 *
	 * @return an Intent object configured for MakeupWizardService to fetch
	 *         categories.
	 */
	public static Intent createFetchCategoriesIntent(Context context) {
		final Intent intent = new Intent(ACTION_FETCH_CATEGORIES);
		intent.setClass(context, MakeupWizardService.class);
		return intent;
	}

	/**
	 * Creates an intent object configured for fetching products that correspond
	 * to a particular look.
	 *
	 * @return an Intent object configured for MakeupWizardService to fetch
	 *         products for the given look.
	 */
	public static Intent createProductsForLookIntent(Context context, int index, Look look) {
		// The index and the look go under the same keys that fetchProductsForLook reads back.
		Intent intent = new Intent(ACTION_FETCH_PRODUCTS_FOR_LOOK);
		intent.setClass(context, MakeupWizardService.class);
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_LOOK_INDEX, index);
		bundle.putParcelable(KEY_LOOK, look);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Creates an intent object configured for fetching products of a particular
	 * product type.
	 *
	 * @return an Intent object configured for MakeupWizardService to fetch
	 *         products of the given product type.
	 */
	public static Intent createProductsByTypeIntent(Context context, String productType) {
		Intent intent = new Intent(ACTION_FETCH_PRODUCTS_BY_TYPE);
		intent.setClass(context, MakeupWizardService.class);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PRODUCT_TYPE, productType);
		intent.putExtras(bundle);
		return intent;
	}
}
