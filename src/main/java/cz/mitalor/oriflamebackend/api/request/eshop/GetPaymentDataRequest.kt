/*
 * Fetches the payment data of one order for one customer as an RxJava Single. getSingle wraps
 * makeRequest, which builds the country-specific URL and the user auth header from the refresh
 * token, then hands the Retrofit call to the subscription wrapper. The wrapper's callbacks finish
 * the emitter with the response body or an error.
 */
package cz.mitalor.oriflamebackend.api.request.eshop

import cz.mitalor.oriflamebackend.api.RequestHelper
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface
import cz.mitalor.oriflamebackend.model.account.PaymentDataResponse
import cz.mitalor.oriflamebackend.model.oauth.RefreshToken
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper
import io.reactivex.Single
import io.reactivex.SingleEmitter

class GetPaymentDataRequest(private val country: String, private val customerId: String,
                            private val orderId: String, private val refreshToken: RefreshToken,
                            private val wrapper: BaseSubscriptionWrapper)
    : RequestSingleInterface<PaymentDataResponse> {
    
    override fun getSingle(): Single<PaymentDataResponse> {
        // Single.create runs the lambda once per subscription, so every subscriber starts its own
        // HTTP request.
        return Single.create { singleEmitter -> makeRequest(singleEmitter) }
    }
    
    private fun makeRequest(singleEmitter: SingleEmitter<PaymentDataResponse>) {

        val paymentDataUrl = ConstantsProvider.getInstance().getPaymentDataUrl(country, customerId, orderId)
        // The header is derived from the refresh token passed in, so the caller must provide one
        // for the current user.
        val accessTokenHeader = RequestHelper.getUserAuthHeader(refreshToken)

        wrapper.subscribe(
                RetrofitHelper.getRetrofit()?.create(EshopRequests::class.java)
                        ?.getPaymentData(paymentDataUrl, accessTokenHeader),
                { response ->
                    if (RequestHelper.checkResponse(response)) {
                        // Reached only when RequestHelper.checkResponse accepts the response; if
                        // it rejects it, ServerError is emitted instead.
                        val body = response.body()
                        // A null body counts as a server failure, so subscribers get either a
                        // non-null PaymentDataResponse or an error, never null.
                        if (body != null) {
                            singleEmitter.onSuccess(body)
                        } else singleEmitter.onError(ServerError())
                    } else singleEmitter.onError(ServerError())
                },
                { error ->
                    singleEmitter.onError(error)
                })
    }
    
}
