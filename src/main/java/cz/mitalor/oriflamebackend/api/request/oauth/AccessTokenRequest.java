/*
 * Exchanges login form fields for an AccessToken. The fields are posted form-encoded to the given
 * URL through OAuthRequests.getAccessToken. An accepted reply is converted with
 * AccessToken.getAccessTokenFromResponse. Rejected replies are turned into typed errors.
 */
package cz.mitalor.oriflamebackend.api.request.oauth;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.error.WrongLoginCredentialsError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.oauth.AccessToken;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.Map;

public class AccessTokenRequest implements RequestSingleInterface<AccessToken> {

    private String url;
    /**
     * Sent as url-encoded form fields, one key=value pair per map entry.
     */
    private Map<String, String> requestBody;
    private BaseSubscriptionWrapper wrapper;

    public AccessTokenRequest(String url, Map<String, String> requestBody, BaseSubscriptionWrapper wrapper) {
        this.url = url;
        this.requestBody = requestBody;
        this.wrapper = wrapper;
    }

    @Override
    public Single<AccessToken> getSingle() {
        return Single.create(this::makeRequest);
    }

    private void makeRequest(SingleEmitter<? super AccessToken> emitter) {
        OAuthRequests api = RetrofitHelper.INSTANCE.getRetrofit().create(OAuthRequests.class);
        wrapper.subscribe(api.getAccessToken(url, requestBody), response -> {
            // Three outcomes: a reply that RequestHelper.checkResponse accepts becomes success.
            // HTTP 400 becomes WrongLoginCredentialsError, and any other status, for example 500,
            // becomes ServerError. Network exceptions pass through unchanged via emitter::onError.
            if (RequestHelper.checkResponse(response))
                emitter.onSuccess(AccessToken.getAccessTokenFromResponse(response.body()));
            else if (response.code() == 400)
                emitter.onError(new WrongLoginCredentialsError());
            else
                emitter.onError(new ServerError());
        }, emitter::onError);
    }
}
