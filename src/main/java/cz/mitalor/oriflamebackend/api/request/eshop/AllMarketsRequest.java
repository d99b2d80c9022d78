/*
 * Loads the list of markets from the endpoint configured in ConstantsProvider and emits the parsed
 * AllMarkets. Nothing is sent until the Single is subscribed, and each subscription issues its own
 * request through the wrapper.
 */
package cz.mitalor.oriflamebackend.api.request.eshop;

import cz.mitalor.oriflamebackend.api.RequestHelper;
import cz.mitalor.oriflamebackend.api.RetrofitHelper;
import cz.mitalor.oriflamebackend.api.error.ServerError;
import cz.mitalor.oriflamebackend.api.request.RequestSingleInterface;
import cz.mitalor.oriflamebackend.model.markets.AllMarkets;
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import retrofit2.Response;

public class AllMarketsRequest implements RequestSingleInterface {

    private BaseSubscriptionWrapper wrapper;

    public AllMarketsRequest(BaseSubscriptionWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public Single<AllMarkets> getSingle() {
        return Single.create(emitter -> {
            makeRequest(emitter);
        });
    }

    private void makeRequest(SingleEmitter<AllMarkets> emitter) {
        // The endpoint is read at subscription time, so a changed configuration applies from the
        // next subscription.
        String marketsEndpoint = ConstantsProvider.INSTANCE.getInstance().getMarketsUrl();
        Single<Response<AllMarkets>> market = RetrofitHelper.INSTANCE
                .getRetrofit()
                .create(EshopRequests.class)
                .getMarkets(marketsEndpoint);

        wrapper.subscribe(market,
                response -> {
                    // A response that fails RequestHelper's check becomes ServerError; network
                    // errors reach onError unchanged.
                    if (RequestHelper.checkResponse(response))
                        emitter.onSuccess(response.body());
                    else
                        emitter.onError(new ServerError());
                }, emitter::onError);
    }
}
