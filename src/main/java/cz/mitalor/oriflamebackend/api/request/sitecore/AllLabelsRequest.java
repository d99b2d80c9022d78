/*
 * Wraps one network call for the label set of a locale in an RxJava Single. getSingle only builds
 * the Single; makeRequest runs once per subscription. It resolves the labels URL from
 * ConstantsProvider, hands the Retrofit call to the BaseSubscriptionWrapper, and turns the outcome
 * into exactly one success or error on the emitter.
 */
package cz.mitalor.oriflamebackend.api.request.sitecore;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.labels.AllLabels;
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class AllLabelsRequest implements RequestSingleInterface {
    private String locale;
    private BaseSubscriptionWrapper wrapper;

    public AllLabelsRequest(String locale, BaseSubscriptionWrapper wrapper) {
        this.locale = locale;
        this.wrapper = wrapper;
    }

    @Override
    public Single<AllLabels> getSingle() {
        // Single.create defers the work, so no request is sent until something subscribes, and
        // each new subscriber triggers a fresh call.
        return Single.create(this::makeRequest);
    }

    private void makeRequest(SingleEmitter<AllLabels> emitter) {

        String labelsUrl = ConstantsProvider.INSTANCE.getInstance().getLabelsUrl(locale);

        wrapper.subscribe(RetrofitHelper.INSTANCE.getRetrofit().create(SitecoreRequests.class).getLabels(labelsUrl),
            response -> {
                // A response that RequestHelper.checkResponse rejects is reported as a
                // ServerError, so subscribers never receive a body from a rejected response.
                if (RequestHelper.checkResponse(response)) {
                    emitter.onSuccess(response.body());
                } else {
                    emitter.onError(new ServerError());
                }

            }, emitter::onError);
    }
}
