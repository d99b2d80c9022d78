/*
 * Obtains a RefreshToken by posting form fields to the given URL. The With value set at
 * construction decides which body is sent. CODE sends userAuthBody unchanged, and USER first
 * merges the user into it through RequestHelper.modifyUserAuthBody. TOKEN sends requestBody. All
 * three paths share handleResponse, so they map replies to the same success and error types.
 */
package cz.mitalor.oriflamebackend.api.request.oauth;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.error.WrongLoginCredentialsError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.oauth.CredentialsModel;
import cz.mitalor.oriflamebackend.model.oauth.RefreshToken;
import cz.mitalor.oriflamebackend.model.oauth.RefreshTokenResponse;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.Map;

import retrofit2.Response;

public class RefreshTokenRequest implements RequestSingleInterface<RefreshToken> {

    private String url;
    private CredentialsModel user;
    private Map<String, String> userAuthBody;
    private BaseSubscriptionWrapper wrapper;
    /**
     * Must match the constructor used, since each path reads only the fields its constructor sets.
     * For example, TOKEN reads requestBody, which only the third constructor assigns.
     */
    private final With with;
    private RefreshToken refreshToken;
    private Map<String, String> requestBody;

    /**
     * Only body of request
     */
    public RefreshTokenRequest(String url, Map<String, String> userAuthBody, BaseSubscriptionWrapper wrapper, With with) {
        this.url = url;
        this.userAuthBody = userAuthBody;
        this.wrapper = wrapper;
        this.with = with;
    }

    /**
     * Body of request and params of user
     */
    public RefreshTokenRequest(String url, CredentialsModel user, Map<String, String> userAuthBody, BaseSubscriptionWrapper wrapper, With with) {
        this.url = url;
        this.user = user;
        this.userAuthBody = userAuthBody;
        this.wrapper = wrapper;
        this.with = with;
    }

    /**
     * Body of request and refreshToken only
     */
    public RefreshTokenRequest(String url, RefreshToken refreshToken, Map<String, String> requestBody, BaseSubscriptionWrapper wrapper, With with) {
        this.url = url;
        this.refreshToken = refreshToken;
        this.requestBody = requestBody;
        this.wrapper = wrapper;
        this.with = with;
    }

    @Override
    public Single<RefreshToken> getSingle() {
        return Single.create(emitter -> {
            // The branch is chosen when subscribed. An exception thrown inside Single.create, such
            // as the default case or a null with, reaches the subscriber as an error rather than
            // escaping.
            switch (with) {
                case CODE:
                    makeRequestWithCode(emitter);
                    break;
                case USER:
                    makeRequestWithUser(emitter);
                    break;
                case TOKEN:
                    makeRequestWithToken(emitter);
                    break;
                default:
                    throw new IllegalStateException("Unknown With method of getting refreshToken");
            }
        });
    }

    /**
     * CODE path: userAuthBody is posted exactly as given.
     */
    private void makeRequestWithCode(SingleEmitter<RefreshToken> emitter) {
        Single<Response<RefreshTokenResponse>> api = RetrofitHelper.INSTANCE.getRetrofit().create(OAuthRequests.class)
                .getRefreshToken(url, userAuthBody);

        wrapper.subscribe(api, response -> handleResponse(response, emitter), e -> emitter.onError(e));
    }

    /**
     * USER path: the posted body is the result of modifyUserAuthBody applied to userAuthBody and
     * user, built anew on each subscription.
     */
    private void makeRequestWithUser(SingleEmitter<RefreshToken> emitter) {
        Single<Response<RefreshTokenResponse>> api = RetrofitHelper.INSTANCE.getRetrofit().create(OAuthRequests.class)
                .getRefreshToken(url, RequestHelper.modifyUserAuthBody(userAuthBody, user));

        wrapper.subscribe(api, response -> handleResponse(response, emitter), e -> emitter.onError(e));
    }

    /**
     * TOKEN path: requestBody is posted as given.
     */
    private void makeRequestWithToken(SingleEmitter<RefreshToken> emitter) {
        OAuthRequests api = RetrofitHelper.INSTANCE.getRetrofit().create(OAuthRequests.class);
        wrapper.subscribe(api.getRefreshToken(url, requestBody), response -> handleResponse(response, emitter), e -> emitter.onError(e));
    }

    private void handleResponse(Response<RefreshTokenResponse> response, SingleEmitter<RefreshToken> emitter) {
        // Unlike the other requests, this checks isSuccessful and a non-null body directly. A 2xx
        // reply with a body succeeds, and 400 becomes WrongLoginCredentialsError. Any other
        // status, for example 401 or 500, becomes ServerError.
        if (response != null && response.isSuccessful() && response.body() != null)
            emitter.onSuccess(RefreshToken.getRefreshTokenFromResponse(response.body()));
        else if (response != null && response.code() == 400)
            emitter.onError(new WrongLoginCredentialsError());
        else
            emitter.onError(new ServerError());
    }

    /**
     * Selects which stored body getSingle posts.
     */
    public enum With {
        USER,
        TOKEN,
        CODE
    }
}
