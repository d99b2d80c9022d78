/*
 * Registers a push-notification payload with a server whose base URL comes from ConstantsProvider,
 * and exposes the result as a Single of String. getSingle defers all work to makeRequest.
 * makeRequest builds the URL and subscribes to the Retrofit call through the supplied wrapper. It
 * then turns the response into either the body text or an error.
 */
package cz.mitalor.oriflamebackend.api.request.util

import cz.mitalor.oriflamebackend.api.RequestHelper
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.api.error.ServerError
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface
import cz.mitalor.oriflamebackend.model.NotificationCenterEnvironment
import cz.mitalor.oriflamebackend.model.azure.DataForAzurePushModel
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class RegisterPushNotificationsRequest(
    private val dataForAzurePushModel: DataForAzurePushModel,
    private val wrapper: BaseSubscriptionWrapper
) : RequestSingleInterface<String> {

    override fun getSingle(): Single<String> {
        // Single.create runs makeRequest once per subscriber, so each subscription sends a new
        // registration request.
        return Single.create<String> { this.makeRequest(it) }
    }

    private fun makeRequest(emitter: SingleEmitter<String>) {
        val hostUrl = ConstantsProvider.getInstance().getAzureServerUrl()

        // An empty host means no environment is configured, so the request fails at once instead
        // of being sent to a bare template path.
        if (hostUrl.isEmpty()) {
            emitter.onError(NotificationCenterEnvironment.NoEnvironmentThrowable())
            return
        }

        val url = hostUrl + ConstantsProvider.getInstance().getAzureRegisterTemplatePath()

        val single = RetrofitHelper.getRetrofit()?.create(UtilRequests::class.java)
            ?.registerPush(url, dataForAzurePushModel)

        wrapper.subscribe(single, Consumer { response ->
            if (RequestHelper.checkResponse(response)) {
                // Success needs all three: a passing checkResponse, a non-null body and a
                // non-empty body; an empty string body still ends in ServerError.
                val message = response.body()
                if (message != null) {
                    if (message.isNotEmpty()) {
                        emitter.onSuccess(message)
                    } else {
                        emitter.onError(ServerError())
                    }
                } else {
                    emitter.onError(ServerError())
                }
            } else {
                emitter.onError(ServerError())
            }
        }) { throwable -> emitter.onError(throwable) }
    }
}
