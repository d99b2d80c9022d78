/*
 * Posts login fields with an Authorization header to obtain a login token. It emits the response
 * only when it carries a loginToken and the user is enabled. Otherwise it fails with
 * UserNotFoundException or WrongLoginCredentialsError.
 */
package cz.mitalor.oriflamebackend.api.request.oauth;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.WrongLoginCredentialsError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.account.exception.UserNotFoundException;
import cz.mitalor.oriflamebackend.model.oauth.LoginTokenResponseModel;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.Map;

public class LoginTokenRequest implements RequestSingleInterface<LoginTokenResponseModel> {

    private String loginTokenUrl;
    private String authHeader;
    private Map<String, String> fields;
    private BaseSubscriptionWrapper wrapper;

    public LoginTokenRequest(String loginTokenUrl, String authHeader, Map<String, String> fields, BaseSubscriptionWrapper wrapper) {
        this.loginTokenUrl = loginTokenUrl;
        this.authHeader = authHeader;
        this.fields = fields;
        this.wrapper = wrapper;
    }

    @Override
    public Single<LoginTokenResponseModel> getSingle() {
        return Single.create(this::makeRequest);
    }

    private void makeRequest(SingleEmitter<LoginTokenResponseModel> emitter) {
        wrapper.subscribe(RetrofitHelper.INSTANCE.getRetrofit().create(OAuthRequests.class)
                .getLoginToken(loginTokenUrl, authHeader, fields), response -> {
            // Trace: an accepted reply with a token and userEnabled true succeeds. The same reply
            // with userEnabled false gives UserNotFoundException. An accepted reply without a
            // token, or any rejected reply such as HTTP 500, gives WrongLoginCredentialsError, not
            // a server error. The last else pairs with the outer if.
            if (RequestHelper.checkResponse(response) && response.body().loginToken != null)
                if (response.body().userEnabled)
                    emitter.onSuccess(response.body());
                else emitter.onError(new UserNotFoundException());
            else
                emitter.onError(new WrongLoginCredentialsError());
        }, emitter::onError);
    }
}
