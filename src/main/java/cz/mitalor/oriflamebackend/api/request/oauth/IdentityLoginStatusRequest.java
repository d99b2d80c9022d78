/*
 * Queries the identity login-status endpoint with an Authorization header. It emits the parsed
 * IdentityLoginStatus only when the login is not closed. A closed login fails with
 * LoginClosedError carrying the server's closedReason. A reply rejected by
 * RequestHelper.checkResponse fails with ServerError.
 */
package cz.mitalor.oriflamebackend.api.request.oauth;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.LoginClosedError;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.oauth.IdentityLoginStatus;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class IdentityLoginStatusRequest implements RequestSingleInterface<IdentityLoginStatus> {

    private String url;
    /**
     * Passed verbatim as the whole value of the Authorization header.
     */
    private String authHeader;
    private BaseSubscriptionWrapper wrapper;

    public IdentityLoginStatusRequest(String url, String authHeader, BaseSubscriptionWrapper wrapper) {
        this.url = url;
        this.authHeader = authHeader;
        this.wrapper = wrapper;
    }

    @Override
    public Single<IdentityLoginStatus> getSingle() {
        return Single.create(this::makeRequest);
    }

    private void makeRequest(SingleEmitter<IdentityLoginStatus> emitter) {
        wrapper.subscribe(RetrofitHelper.INSTANCE.getRetrofit().create(OAuthRequests.class)
                .getIdentityLoginStatus(url, authHeader), response -> {
            // Nested if without braces: the first else belongs to the closed check, and the last
            // else belongs to checkResponse. So ServerError is raised only for rejected replies,
            // never for a closed login.
            if (RequestHelper.checkResponse(response))
                if (response.body().closed)
                    emitter.onError(new LoginClosedError(response.body().closedReason));
                else
                    emitter.onSuccess(response.body());
            else
                emitter.onError(new ServerError());
        }, emitter::onError);
    }
}
