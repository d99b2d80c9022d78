/*
 * Asks the mode-config endpoint at the given URL, sending the UAT headers that RequestHelper
 * builds for that URL, and emits a single Boolean. The value is true only when the nested
 * termsEnabled setting is the exact string "True". Every other reply, including a missing body,
 * gives false rather than an error.
 */
package cz.mitalor.oriflamebackend.api.request.eshop;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.mode.ModeConfigModelResponse;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import retrofit2.Response;

/**
 * Fires request to config endpoint and emits whether terms are enabled.
 */
@Deprecated
public class TermsConfigRequest implements RequestSingleInterface<Boolean> {

    private String url;
    private BaseSubscriptionWrapper wrapper;

    @Deprecated
    public TermsConfigRequest(String url, BaseSubscriptionWrapper wrapper) {
        this.url = url;
        this.wrapper = wrapper;
    }

    @Override
    public Single<Boolean> getSingle() {
        // Single.create is lazy: nothing is sent until something subscribes, and each subscription
        // runs makeRequest again and sends its own request.
        return Single.create(this::makeRequest);
    }

    private void makeRequest(SingleEmitter<? super Boolean> emitter) {
        // Transport failures go straight to the emitter as errors. Any HTTP reply, whatever its
        // status code, goes to handleResponse.
        wrapper.subscribe(RetrofitHelper.INSTANCE.getRetrofit().create(EshopRequests.class).userModeConfig(url, RequestHelper.getUatHeaders(url)), response -> handleResponse(response, emitter), emitter::onError);
    }

    private void handleResponse(Response<ModeConfigModelResponse> response, SingleEmitter<? super Boolean> emitter) {
        ModeConfigModelResponse resp = response.body();
        // Each level is null-checked, so a missing level yields false instead of an exception. The
        // match is case-sensitive, so "true" or "TRUE" also give false.
        emitter.onSuccess(resp != null && resp.items != null && resp.items.settings != null && resp.items.settings.values != null && resp.items.settings.values.termsEnabled != null && resp.items.settings.values.termsEnabled.equals("True"));
    }
}
