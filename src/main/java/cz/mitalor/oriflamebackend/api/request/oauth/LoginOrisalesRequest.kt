/*
 * Logs in through OAuthRequests and resolves a Single with the response body, with the response's
 * set-cookie values attached to it. Nothing is sent until the Single is subscribed, and each
 * subscription runs makeRequest again, issuing a fresh call through the shared wrapper. A response
 * rejected by RequestHelper.checkResponse, or one with no body, ends in ServerError. Transport
 * errors reach the emitter unchanged.
 */
package cz.mitalor.oriflamebackend.api.request.oauth

import cz.mitalor.oriflamebackend.api.RequestHelper
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface
import cz.mitalor.oriflamebackend.model.oauth.LoginOrisalesResponseModel
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

/**
 * Make login request to server. Return LoginOrisalesResponseModel or error.
 */
class LoginOrisalesRequest(private val url: String,
                           private val oriHeaders: MutableMap<String, String>,
                           private val userOriMap: MutableMap<String, String>,
                           private val wrapper: BaseSubscriptionWrapper) : RequestSingleInterface<LoginOrisalesResponseModel> {

    override fun getSingle(): Single<LoginOrisalesResponseModel> {
        return Single.create { emitter ->
            makeRequest(emitter)
        }
    }

    /**
     * Lowercase because OkHttp's Headers.toMultimap keys header names in lower case, so a
     * Set-Cookie header is found under this key.
     */
    private val SET_COOKIE = "set-cookie"

    private fun makeRequest(emitter: SingleEmitter<LoginOrisalesResponseModel>) {
        val requests = RetrofitHelper.getRetrofit()?.create(OAuthRequests::class.java)

        val request = requests?.orisalesLoginRequest(url, oriHeaders, userOriMap)

        wrapper.subscribe(request, Consumer { response ->
            if (RequestHelper.checkResponse(response))
                response.body()?.also {
                    // Each cookie header stays a separate list entry, and the list is null when
                    // the response carried no set-cookie header.
                    it.cookiesList = response.headers().toMultimap()[SET_COOKIE]
                    emitter.onSuccess(it)
                } ?: emitter.onError(ServerError())
            else
                emitter.onError(ServerError())
        }, Consumer { error -> emitter.onError(error) })
    }
}
