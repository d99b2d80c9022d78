/*
 * Fetches the server app configuration from the given URL with the given headers and resolves a
 * Single with the resulting AppSuiteModel. Each subscription runs makeRequest, which builds the
 * SitecoreRequests call and hands it to the wrapper. A failed RequestHelper.checkResponse and an
 * empty body both end in ServerError. Transport errors pass to the emitter as they are.
 */
package cz.mitalor.oriflamebackend.api.request.sitecore

import cz.mitalor.oriflamebackend.api.RequestHelper
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

/**
 * Request for getting server app configuration settings.
 */
class AppSuiteConfigRequest(val url: String, val headers: Map<String, String>, val wrapper: BaseSubscriptionWrapper) : RequestSingleInterface<AppSuiteModel> {
    override fun getSingle(): Single<AppSuiteModel> {
        return Single.create { emitter ->
            makeRequest(emitter)
        }
    }

    private fun makeRequest(emitter: SingleEmitter<AppSuiteModel>) {
        val requests = RetrofitHelper.getRetrofit()?.create(SitecoreRequests::class.java)
        val request = requests?.getAppSuiteConfig(url, headers)

        wrapper.subscribe(request, Consumer { response ->
            if (RequestHelper.checkResponse(response)) {
                // let returns Unit from onSuccess, so the elvis branch runs only when body() is
                // null.
                response.body()?.let {
                    emitter.onSuccess(it)
                } ?: emitter.onError(ServerError())
            } else
                emitter.onError(ServerError())
        }, Consumer { error -> emitter.onError(error) })
    }
}
