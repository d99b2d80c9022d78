/*
 * Fetches the mode-selector settings from the given URL, with headers that RequestHelper derives
 * from that URL. It reduces the nested reply to a ModeConfigResponse holding an enabled flag and a
 * default account mode. makeRequest starts the call through the wrapper when the Single is
 * subscribed, and handleResponse does the mapping and emits either one result or ServerError.
 */
package cz.mitalor.oriflamebackend.api.request.eshop;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.account.AccountMode;
import cz.mitalor.oriflamebackend.model.mode.ModeConfigModelResponse;
import cz.mitalor.oriflamebackend.model.mode.ModeConfigResponse;
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import retrofit2.Response;

@Deprecated
public class ModeSelectorConfigRequest implements RequestSingleInterface {

    private String url;
    private BaseSubscriptionWrapper wrapper;

    @Deprecated
    public ModeSelectorConfigRequest(String url, BaseSubscriptionWrapper wrapper) {
        this.url = url;
        this.wrapper = wrapper;
    }

    @Override
    public Single<ModeConfigResponse> getSingle() {
        return Single.create(new SingleOnSubscribe<ModeConfigResponse>() {
            @Override
            public void subscribe(SingleEmitter<ModeConfigResponse> emitter) throws Exception {
                makeRequest(emitter);
            }
        });
    }

    private void makeRequest(SingleEmitter<ModeConfigResponse> emitter) {

        wrapper.subscribe(RetrofitHelper.INSTANCE.getRetrofit().create(EshopRequests.class).userModeConfig(url, RequestHelper.getUatHeaders(url)), response -> handleResponse(response, emitter), emitter::onError);


    }

    private void handleResponse(Response<ModeConfigModelResponse> response, SingleEmitter<? super ModeConfigResponse> emitter) {
        if (RequestHelper.checkResponse(response)) {

            ModeConfigModelResponse modeConfigModelResponse = response.body();

            ModeConfigResponse config = new ModeConfigResponse();

            // If any level from the body down to modeSelector is missing, the result is a disabled
            // selector with PRO_MODE as default, not an error.
            if (modeConfigModelResponse == null
                    || modeConfigModelResponse.items == null
                    || modeConfigModelResponse.items.settings == null
                    || modeConfigModelResponse.items.settings.values == null
                    || modeConfigModelResponse.items.settings.values.modeSelector == null) {

                config.setEnabled(false); //if any is null return false
                config.setDefaultMode(AccountMode.PRO_MODE);

            } else {

                //default mode is set only if modeSelector is disabled (is equal to constant)
                if (modeConfigModelResponse.items.settings.values.modeSelector.equals(ConstantsProvider.INSTANCE.getInstance().getModeSelectorDisabled())) {

                    // Reached only when modeSelector equals the disabled constant. defaultMode is
                    // matched against each mode's API value, and a value matching neither leaves
                    // setDefaultMode uncalled.
                    if (AccountMode.PRO_MODE.getAPIValue().equals(modeConfigModelResponse.items.settings.values.defaultMode)) {
                        config.setDefaultMode(AccountMode.PRO_MODE);
                    } else if (AccountMode.NORMAL_MODE.getAPIValue().equals(modeConfigModelResponse.items.settings.values.defaultMode)) {
                        config.setDefaultMode(AccountMode.NORMAL_MODE);
                    }
                }


                // The selector is enabled only on an exact match with the enabled constant. A
                // modeSelector equal to neither constant therefore gives enabled false with no
                // default mode set. Example: a modeSelector equal to the disabled constant plus a
                // defaultMode equal to NORMAL_MODE's API value gives enabled false and default
                // NORMAL_MODE.
                config.setEnabled(modeConfigModelResponse.items.settings.values.modeSelector
                        .equals(ConstantsProvider.INSTANCE.getInstance().getModeSelectorEnabled()));


            }


            emitter.onSuccess(config);
        } else {
            // A response that fails RequestHelper's check becomes ServerError; transport failures
            // reach onError through the wrapper.
            emitter.onError(new ServerError());
        }
    }
}
