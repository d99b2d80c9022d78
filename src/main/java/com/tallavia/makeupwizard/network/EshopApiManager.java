/*
 * Builds, at construction, the two Retrofit services for the shop API: a user service for the
 * consultant profile and an order service. Each service gets its own adapter and EshopEndpoint,
 * but both share one interceptor and one error handler.
 */
package com.tallavia.makeupwizard.network;

import android.content.Context;

import com.tallavia.makeupwizard.injection.Injectable;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class EshopApiManager implements Injectable {
	private Context context;
	/**
	 * Created with this manager and shared by both adapters.
	 */
	private RequestInterceptor requestInterceptor = new EshopRequestInterceptor(this);
	/**
	 * Public, unlike the user service, which only this class can reach.
	 */
	public EshopApiManager$OrderInterface orderInterface;
	private EshopApiManager$UserInterface userInterface;

	private ErrorHandler errorHandler = new EshopErrorHandler(this);

	public EshopApiManager(Context context) {
		this.context = context;

		RestAdapter userAdapter = new RestAdapter.Builder()
				.setEndpoint(new EshopEndpoint(context))
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setRequestInterceptor(requestInterceptor)
				.setErrorHandler(errorHandler)
				.build();
		userInterface = userAdapter.create(EshopApiManager$UserInterface.class);

		// Only the order adapter gets EshopRestLog, so full-level logging of order requests goes
		// there, while the user adapter keeps Retrofit's default log.
		RestAdapter orderAdapter = new RestAdapter.Builder()
				.setEndpoint(new EshopEndpoint(context))
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setLog(new EshopRestLog(this))
				.setRequestInterceptor(requestInterceptor)
				.setErrorHandler(errorHandler)
				.build();
		orderInterface = orderAdapter.create(EshopApiManager$OrderInterface.class);
	}
}
