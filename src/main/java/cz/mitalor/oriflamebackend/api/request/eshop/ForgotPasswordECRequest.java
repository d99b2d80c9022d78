/*
 * Triggers the EC forgot-password call with a POST that carries the Authorization header, and
 * reports whether the server answered with a 2xx status. The Retrofit call is built and subscribed
 * through the wrapper only when the returned Single is subscribed.
 */
package cz.mitalor.oriflamebackend.api.request.eshop;

import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.forgot.ForgotPasswordECResponse;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import retrofit2.Response;

public class ForgotPasswordECRequest implements RequestSingleInterface {

    private String url;
    private String authHeader;
    private BaseSubscriptionWrapper wrapper;

    public ForgotPasswordECRequest(String url, String authHeader, BaseSubscriptionWrapper wrapper) {
        this.url = url;
        this.authHeader = authHeader;
        this.wrapper = wrapper;
    }

    @Override
    public Single<Boolean> getSingle() {
        return Single.create(emitter -> {
            makeRequest(emitter);
        });
    }

    private void makeRequest(SingleEmitter<? super Boolean> emitter) {
        EshopRequests eshopRequests = RetrofitHelper.INSTANCE.getRetrofit().create(EshopRequests.class);
        // No body is read; only the status code matters here.
        Single<Response<ForgotPasswordECResponse>> singleResponse = eshopRequests.forgotPasswordEC(url, authHeader);

        wrapper.subscribe(singleResponse,
                response-> {
                    // A non-2xx reply gives a false result, not an error; only a null response
                    // becomes ServerError, and transport failures pass through onError.
                    if(response != null)
                        emitter.onSuccess(response.isSuccessful());
                    else
                        emitter.onError(new ServerError());
                }, emitter::onError);
    }
}
