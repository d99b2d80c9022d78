/*
 * Fetches recognition metadata for one catalogue page and exposes it as a Single. makeRequest runs
 * on each subscription and needs a market, catalogue id and page id. It builds the endpoint URL
 * from those values and adds an authorization header derived from the access token. The Retrofit
 * call is subscribed through the supplied wrapper, and its outcome becomes either the response
 * body or a SiteCoreError.
 */
package cz.mitalor.oriflamebackend.api.request.util

import cz.mitalor.oriflamebackend.api.RequestHelper
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.SiteCoreError
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface
import cz.mitalor.oriflamebackend.model.oauth.AccessToken
import cz.mitalor.oriflamebackend.model.sitecore.TallaviaSiteCoreMetadataResponse
import cz.mitalor.oriflamebackend.model.sitecore.PageInformation
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class SiteCoreImageRecoRequest(
    private val pageInformation: PageInformation,
    private val accessToken: AccessToken,
    private val wrapper: BaseSubscriptionWrapper
) : RequestSingleInterface<TallaviaSiteCoreMetadataResponse> {

    override fun getSingle(): Single<TallaviaSiteCoreMetadataResponse> {
        return Single.create<TallaviaSiteCoreMetadataResponse> { this.makeRequest(it) }
    }

    private fun makeRequest(emitter: SingleEmitter<TallaviaSiteCoreMetadataResponse>) {
        /** find the URL for the endpoint with paths */
        val market = pageInformation.market
        val catalogueId = pageInformation.catalogueId
        val pageId = pageInformation.pageId

        // All three identifiers must be present; if any one is null, no request is sent and the
        // else branch emits SiteCoreError.
        if (market != null && catalogueId != null && pageId != null) {
            val url = ConstantsProvider.getInstance()
                .getCloudRecoApiUrl(market, catalogueId, pageId)

            // The header comes from the AccessToken given to the constructor, so an expired token
            // surfaces only through the server response.
            val authHeader =
                RequestHelper.getAuthHeader(accessToken)

            val single = RetrofitHelper.getRetrofit()?.create(UtilRequests::class.java)
                ?.getSiteCoreImageRecoResponse(url, authHeader)

            wrapper.subscribe(single, Consumer {
                if (RequestHelper.checkResponse(it)) {
                    val response = it.body()
                    // A response that passes checkResponse but has no body still fails, so
                    // subscribers always get a body or an error, never null.
                    if (response != null) {
                        emitter.onSuccess(response)
                    } else {
                        emitter.onError(SiteCoreError())
                    }
                } else {
                    // Server-side failures map to SiteCoreError, while errors raised by the call
                    // itself reach the emitter as their original throwable.
                    emitter.onError(SiteCoreError())
                }
            }, { throwable ->
                emitter.onError(throwable)
            })
        } else {
            emitter.onError(SiteCoreError())
        }
    }

}
