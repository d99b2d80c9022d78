/*
 * Hands out Retrofit services for the site-content API: translations, timestamps, markets and
 * looks. Every getter goes through createAdapter, which sets full logging and the shared error
 * handler. Only the look service also carries the request interceptor.
 */
package com.tallavia.makeupwizard.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tallavia.makeupwizard.injection.Injectable;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Builds a new adapter for every service it hands out, and each adapter gets its own endpoint
 * instance.
 */
public class SiteCoreManager implements Injectable {
	private Context context;

	private RequestInterceptor requestInterceptor = new SiteCoreRequestInterceptor(this);

	private ErrorHandler errorHandler = new SiteCoreErrorHandler(this);
	/**
	 * Static, so all instances share one Handler bound to the main looper.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public SiteCoreManager(Context context) {
		this.context = context;
	}

	/**
	 * The market argument becomes the endpoint's API version. No interceptor is attached here, nor
	 * in the timestamp and market getters.
	 */
	public final SiteCoreManager$TranslationInterface getTranslationInterface(String market) {
		return createAdapter(market, null).create(SiteCoreManager$TranslationInterface.class);
	}

	public final SiteCoreManager$TimeStampInterface getTimeStampInterface(String market) {
		return createAdapter(market, null).create(SiteCoreManager$TimeStampInterface.class);
	}

	public final SiteCoreManager$MarketInterface getMarketInterface(String market) {
		return createAdapter(market, null).create(SiteCoreManager$MarketInterface.class);
	}

	public final SiteCoreManager$LookInterface getLookInterface(String market) {
		// The only service built with the request interceptor.
		return createAdapter(market, this.requestInterceptor).create(SiteCoreManager$LookInterface.class);
	}

	/**
	 * Example: getLookInterface("api4") yields an adapter whose fresh endpoint carries api4 as its
	 * version, with the shared interceptor and error handler.
	 */
	private RestAdapter createAdapter(String market, RequestInterceptor interceptor) {
		// The adapter's own endpoint gets its API version from the argument, before the
		// adapter is built.
		SiteCoreEndpoint adapterEndpoint = new SiteCoreEndpoint();
		adapterEndpoint.setApiVersion(market);

		RestAdapter.Builder builder = new RestAdapter.Builder()
				.setEndpoint(adapterEndpoint)
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setErrorHandler(errorHandler);

		// A null interceptor leaves the builder's interceptor unset instead of passing null.
		if (interceptor != null) {
			builder.setRequestInterceptor(interceptor);
		}

		return builder.build();
	}
}
