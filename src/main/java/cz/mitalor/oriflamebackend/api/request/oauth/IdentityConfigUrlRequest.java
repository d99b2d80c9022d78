/*
 * Loads the identity configuration for one market. The request URL comes from ConstantsProvider
 * and is keyed by the country code taken from the market's locale. The response body is emitted as
 * it is, and any reply rejected by RequestHelper.checkResponse becomes a ServerError.
 */
package cz.mitalor.oriflamebackend.api.request.oauth;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.MarketItem;
import cz.mitalor.oriflamebackend.model.oauth.IdentityConfigModel;
import cz.mitalor.oriflamebackend.util.LocaleUtils;
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class IdentityConfigUrlRequest implements RequestSingleInterface<IdentityConfigModel> {

    /**
     * Only its locale is read, to derive the country code that selects the config URL.
     */
    private MarketItem marketItem;
    private BaseSubscriptionWrapper wrapper;

    public IdentityConfigUrlRequest(MarketItem marketItem, BaseSubscriptionWrapper wrapper) {
        this.marketItem = marketItem;
        this.wrapper = wrapper;
    }

    @Override
    public Single<IdentityConfigModel> getSingle() {
        return Single.create(this::makeRequest);
    }

    private void makeRequest(SingleEmitter<IdentityConfigModel> emitter) {
        // The config URL is resolved here, at subscription time, not in the constructor. So the
        // market's locale is read again on each subscription.
        wrapper.subscribe(RetrofitHelper.INSTANCE.getRetrofit().create(OAuthRequests.class)
                .getIdentityConfig(ConstantsProvider.INSTANCE.getInstance().getIdentityConfigUrl(LocaleUtils.getCountryCode(marketItem.getLocale()))), response -> {
            // A rejected reply becomes a generic ServerError regardless of its status code.
            // Transport exceptions are forwarded unchanged.
            if (RequestHelper.checkResponse(response))
                emitter.onSuccess(response.body());
            else
                emitter.onError(new ServerError());
        }, emitter::onError);
    }
}
