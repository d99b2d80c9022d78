/*
 * Wraps the basket quantity call in a Single. makeRequest gets SystemRequests from the shared
 * Retrofit instance and subscribes through the BaseSubscriptionWrapper. A response that passes
 * RequestHelper.checkResponse and has a body is emitted as the BasketQuantity. A failed check or a
 * missing body becomes ServerError, and transport errors are forwarded as they are.
 */
package cz.mitalor.oriflamebackend.api.request.system.ajax.basket

import cz.mitalor.oriflamebackend.api.RequestHelper
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface
import cz.mitalor.oriflamebackend.api.request.system.SystemRequests
import cz.mitalor.oriflamebackend.model.system.ajax.basket.BasketQuantity
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import retrofit2.Response

class GetActualBasketQuantity(val url: String,
                              val cookies: String,
                              val wrapper: BaseSubscriptionWrapper): RequestSingleInterface<BasketQuantity>{
    /**
     * Single.create runs this lambda on every subscription, so each subscriber triggers its own
     * HTTP request.
     */
    override fun getSingle(): Single<BasketQuantity> = Single.create {
        emitter -> makeRequest(emitter)}

    private fun makeRequest(emitter: SingleEmitter<BasketQuantity>){
        wrapper.subscribe(RetrofitHelper.getRetrofit()?.create(SystemRequests::class.java)?.getActualBasketQuantity(url, cookies),
                Consumer<Response<BasketQuantity>> { response ->
                    if (RequestHelper.checkResponse(response)){
                        val value = response.body()
                        // A successful status can still come with a null body, as Retrofit gives
                        // for a 204 reply, and that case is reported as a server error.
                        if (value != null){
                            emitter.onSuccess(value)
                        } else {
                            emitter.onError(ServerError())
                        }
                    } else {
                        emitter.onError(ServerError())
                    }
                },
                Consumer<Throwable> { t: Throwable -> emitter.onError(t) })
    }
}
