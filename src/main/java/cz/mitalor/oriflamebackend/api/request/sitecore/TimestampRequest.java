/*
 * Fetches a Timestamp as an RxJava Single from a caller-supplied URL. It follows the same flow as
 * the labels request: work starts only on subscription, the Retrofit call runs through the
 * BaseSubscriptionWrapper, and an accepted response emits its body while a rejected one emits
 * ServerError.
 */
package cz.mitalor.oriflamebackend.api.request.sitecore;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.Timestamp;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class TimestampRequest implements RequestSingleInterface {

    private String url;
    private BaseSubscriptionWrapper wrapper;

    public TimestampRequest(String url, BaseSubscriptionWrapper wrapper) {
        this.url = url;
        this.wrapper = wrapper;
    }

    @Override
    public Single<Timestamp> getSingle() {
        return Single.create(this::makeRequest);
    }

    private void makeRequest(SingleEmitter<Timestamp> emitter) {

        // Transport failures from the wrapped call are forwarded unchanged through
        // emitter::onError, unlike rejected responses, which become ServerError.
        wrapper.subscribe(RetrofitHelper.INSTANCE.getRetrofit().create(SitecoreRequests.class).getTimestamp(url),
            response -> {
                if (RequestHelper.checkResponse(response)) {
                    emitter.onSuccess(response.body());
                } else {
                    emitter.onError(new ServerError());
                }

            }, emitter::onError);
    }
}
