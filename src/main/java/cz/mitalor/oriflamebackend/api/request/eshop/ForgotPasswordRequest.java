/*
 * Sends the forgot-password GET with the caller's header map and emits whether RequestHelper
 * accepts the response. The Retrofit call is created for each subscription and run through the
 * wrapper.
 */
package cz.mitalor.oriflamebackend.api.request.eshop;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.forgot.ForgotPasswordResponse;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.Map;

import retrofit2.Response;

public class ForgotPasswordRequest implements RequestSingleInterface {

    private BaseSubscriptionWrapper wrapper;
    /**
     * Passed unchanged as the request headers of the GET.
     */
    private Map<String, String> uatHeaders;
    private String url;

    public ForgotPasswordRequest(String url, Map<String, String> uatHeaders, BaseSubscriptionWrapper wrapper) {
        this.wrapper = wrapper;
        this.uatHeaders = uatHeaders;
        this.url = url;
    }

    @Override
    public Single<Boolean> getSingle() {
        return Single.create(emitter -> {
            makeRequest(emitter);
        });
    }

    private void makeRequest(SingleEmitter<? super Boolean> emitter) {
        EshopRequests eshopRequests = RetrofitHelper.INSTANCE.getRetrofit().create(EshopRequests.class);
        Single<Response<ForgotPasswordResponse>> singleResponse = eshopRequests.forgotPassword(url, uatHeaders);

        wrapper.subscribe(singleResponse,
                response-> {
                    // A rejected response is emitted as false instead of an error, so subscribers
                    // must check the value; only network or wrapper failures reach onError.
                    emitter.onSuccess(RequestHelper.checkResponse(response));
                }, emitter::onError);
    }
}
