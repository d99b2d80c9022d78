/*
 * Fetches account info for the given URL and Authorization header and turns the HTTP reply into
 * either the account body or a typed error. getSingle only describes the work: each subscription
 * builds a fresh Retrofit call and subscribes to it through the wrapper. The wrapper's callbacks
 * route the response into handleResponse and send transport failures straight to the emitter.
 */
package cz.mitalor.oriflamebackend.api.request.eshop;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.account.AccountInfoResponse;
import cz.mitalor.oriflamebackend.model.account.exception.UndefinedCustomerStatusException;
import cz.mitalor.oriflamebackend.model.account.exception.UserNotActivatedException;
import cz.mitalor.oriflamebackend.model.account.exception.UserNotFoundException;
import cz.mitalor.oriflamebackend.model.account.exception.UserTerminatedException;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.net.HttpURLConnection;

import retrofit2.Response;

public class AccountInfoRequest implements RequestSingleInterface {

    private String url;
    private String auth;
    private BaseSubscriptionWrapper wrapper;

    public AccountInfoRequest(String url, String auth, BaseSubscriptionWrapper wrapper) {
        this.url = url;
        this.auth = auth;
        this.wrapper = wrapper;
    }

    @Override
    public Single<AccountInfoResponse> getSingle() {
        return Single.create(emitter -> {
            Single<Response<AccountInfoResponse>> responseSingle = RetrofitHelper.INSTANCE
                    .getRetrofit()
                    .create(EshopRequests.class)
                    .getAccountInfoEC(url, auth);

            // Transport-level failures skip handleResponse and go directly to onError.
            wrapper.subscribe(responseSingle, response -> handleResponse(response, emitter), emitter::onError);
        });
    }

    private void handleResponse(Response<AccountInfoResponse> response, SingleEmitter<AccountInfoResponse> emitter) {
        // A passing response is still rejected unless the body says the user may proceed.
        // isAllowedToProceed can itself throw any of the caught account exceptions or ServerError,
        // and these are forwarded as the error.
        if (RequestHelper.checkResponse(response)) {
            try {
                if (response.body().isAllowedToProceed())
                    emitter.onSuccess(response.body());
                else
                    emitter.onError(new UserNotActivatedException());
            } catch (UserNotActivatedException | UserTerminatedException | UndefinedCustomerStatusException | ServerError e) {
                emitter.onError(e);
            }

        } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
            // A 404 reply means no such user, not a server fault.
            emitter.onError(new UserNotFoundException());
        } else {
            // Every other failing code maps to ServerError.
            emitter.onError(new ServerError());
        }
        emitter.onSuccess(new AccountInfoResponse());
    }
}
