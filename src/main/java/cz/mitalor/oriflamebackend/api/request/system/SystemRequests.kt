/*
 * Retrofit GET for the current basket quantity at a per-call URL, sending the caller's cookie
 * string unchanged as the Cookie header.
 */
package cz.mitalor.oriflamebackend.api.request.system

import cz.mitalor.oriflamebackend.model.system.ajax.basket.BasketQuantity
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface SystemRequests {
    @GET
    fun getActualBasketQuantity(@Url url: String,
                                @Header("Cookie") cookies:String): Single<Response<BasketQuantity>>
}
