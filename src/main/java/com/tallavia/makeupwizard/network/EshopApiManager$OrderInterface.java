/*
 * Retrofit POST to /orderingAnonymous/storeOrder that sends an Order as the request body and
 * returns an OrderResponse.
 */
package com.tallavia.makeupwizard.network;

import com.tallavia.makeupwizard.model.Order;
import com.tallavia.makeupwizard.model.OrderResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface EshopApiManager$OrderInterface {
	@POST("/orderingAnonymous/storeOrder")
	OrderResponse sendOrder(@Body Order order);
}
