/*
 * Fetches market settings from the given URL with the given headers and resolves a Single with the
 * resulting SettingsModel. The call is built and passed to the wrapper only when the Single is
 * subscribed, once per subscription. A failed RequestHelper.checkResponse and a null body both end
 * in ServerError. Transport errors go straight to emitter::onError.
 */
package cz.mitalor.oriflamebackend.api.request.sitecore

import cz.mitalor.oriflamebackend.api.RequestHelper
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface
import cz.mitalor.oriflamebackend.model.SettingsModel
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

/**
 * Request for getting all market settings values.
 */
class MarketSettingsRequest(private val url: String, private val headers: Map<String, String>, private val wrapper: BaseSubscriptionWrapper) : RequestSingleInterface<SettingsModel> {

    /**
     * Callers of getSingle get a deprecation warning, and ReplaceWith lets the IDE rewrite their
     * calls to SettingsValuesRequest.getSingle(). The request itself still runs as before.
     */
    @Deprecated("Replaced by SettingsValuesRequest",
            ReplaceWith("SettingsValuesRequest.getSingle()", "cz.mitalor.oriflamebackend.api.request.sitecore.SettingsValuesRequest"))
    override fun getSingle(): Single<SettingsModel> {
        return Single.create { emitter ->
            makeRequest(emitter)
        }
    }

    private fun makeRequest(emitter: SingleEmitter<SettingsModel>) {
        val requests = RetrofitHelper.getRetrofit()?.create(SitecoreRequests::class.java)
        val request = requests?.getMarketSettings(url, headers)

        wrapper.subscribe(request, Consumer {response ->
            if (RequestHelper.checkResponse(response)) {
                val settingsModel = response.body()
                // An explicit null check takes the place of the elvis form used by the other
                // sitecore requests, and has the same outcome.
                if (settingsModel != null) {
                    emitter.onSuccess(settingsModel)
                } else {
                    emitter.onError(ServerError())
                }
            }
            else
                emitter.onError(ServerError())
        }, emitter::onError)
    }
}
