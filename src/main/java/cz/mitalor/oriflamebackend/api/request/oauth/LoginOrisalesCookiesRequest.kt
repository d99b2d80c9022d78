/*
 * Sends a login request to the given URL with the caller's headers and returns the raw Set-Cookie
 * header values as a Single. getSingle defers to makeRequest, which passes the Retrofit call to
 * the subscription wrapper. The wrapper's success callback turns the HTTP result into cookies or
 * typed errors, and its error callback forwards transport failures unchanged.
 */
package cz.mitalor.oriflamebackend.api.request.oauth

import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.error.WrongLoginCredentialsError
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper
import io.reactivex.Single
import io.reactivex.SingleEmitter

class LoginOrisalesCookiesRequest(private val url: String, private val headers: Map<String, String>,
                                        private val wrapper: BaseSubscriptionWrapper)
    : RequestSingleInterface<List<String>> {
    
    /**
     * Each subscription sends the login request again.
     */
    override fun getSingle(): Single<List<String>> {
        return Single.create { singleEmitter -> makeRequest(singleEmitter) }
    }
    
    private fun makeRequest(singleEmitter: SingleEmitter<List<String>>) {
        wrapper.subscribe(
                RetrofitHelper.getRetrofit()?.create(OAuthRequests::class.java)
                        ?.orisalesEshopLoginRequest(url, headers),
                { response ->
                    if (response.isSuccessful) {
                        // toMultimap gathers repeated headers into one list, so several cookies
                        // come back as separate strings; if none is found, ServerError follows.
                        val setCookie = response.headers().toMultimap()["Set-Cookie"]
                        if(setCookie != null)
                            singleEmitter.onSuccess(setCookie)
                        else
                            singleEmitter.onError(ServerError())
                    } else {
                        // Only status 401 maps to WrongLoginCredentialsError; any other
                        // unsuccessful code, such as 403 or 500, becomes ServerError.
                        when(response.code()) {
                            401 -> singleEmitter.onError(WrongLoginCredentialsError())
                            else -> singleEmitter.onError(ServerError())
                        }
                    }
                },
                { error ->
                    singleEmitter.onError(error)
                })
    }
    
}
