/*
 * Sends the password reset as a PUT and exposes it as a Completable rather than a Single, so the
 * class stays outside RequestSingleInterface. On subscription it builds the call from the stored
 * server URL, Authorization header, user name and body. The wrapper then forwards completion or
 * error to the emitter.
 */
package cz.mitalor.oriflamebackend.api.request.eshop;

import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.model.forgot.ResetPasswordTo;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

public class ResetPasswordRequest {

    private String server;
    private String authHeader;
    private String userName;
    private ResetPasswordTo resetPasswordTo;
    private BaseSubscriptionWrapper wrapper;

    public ResetPasswordRequest(String server, String authHeader, String userName, ResetPasswordTo resetPasswordTo, BaseSubscriptionWrapper wrapper) {
        this.server = server;
        this.authHeader = authHeader;
        this.userName = userName;
        this.resetPasswordTo = resetPasswordTo;
        this.wrapper = wrapper;
    }

    public Completable getCompletable() {
        return Completable.create(emitter -> {
            makeRequest(emitter);
        });
    }

    private void makeRequest(CompletableEmitter emitter) {
        EshopRequests eshopRequests = RetrofitHelper.INSTANCE.getRetrofit().create(EshopRequests.class);
        // userName is sent as the loginString query parameter, and resetPasswordTo is the request
        // body.
        Completable completable = eshopRequests.resetPassword(server, authHeader, userName, resetPasswordTo);

        wrapper.subscribeCompletable(completable, emitter::onComplete, emitter::onError);
    }
}
