/*
 * Fetches the market settings values as an RxJava Single that makes no request until subscribed.
 * makeRequest builds a Retrofit SitecoreRequests call and hands it to the BaseSubscriptionWrapper
 * together with success and error consumers. The success consumer walks the nested Items, Settings
 * and Values path and emits the result. A failed RequestHelper.checkResponse or any null on that
 * path ends in ServerError, and transport errors are passed on unchanged.
 */
package cz.mitalor.oriflamebackend.api.request.sitecore

import cz.mitalor.oriflamebackend.api.RequestHelper
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface
import cz.mitalor.oriflamebackend.model.SettingsModel
import cz.mitalor.oriflamebackend.model.SettingsValues
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import retrofit2.Response

class SettingsValuesRequest(
        private val url: String,
        private val headers: Map<String, String>,
        private val wrapper: BaseSubscriptionWrapper)
    : RequestSingleInterface<SettingsValues> {

    override fun getSingle(): Single<SettingsValues> = Single.create { emitter -> makeRequest(emitter) }

    private fun makeRequest(emitter: SingleEmitter<SettingsValues>) {
        wrapper.subscribe(
                RetrofitHelper.getRetrofit()?.create(SitecoreRequests::class.java)?.getMarketSettings(url, headers),
                Consumer<Response<SettingsModel>> { response ->
                    if (RequestHelper.checkResponse(response)) {
                        // Any null link in the chain yields null, so a missing body, Items or
                        // Settings each lead to the ServerError branch below.
                        val values = response.body()?.Items?.Settings?.Values
                        if (values != null) {
                            emitter.onSuccess(values!!)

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
