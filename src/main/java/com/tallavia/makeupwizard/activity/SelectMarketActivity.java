/*
 * Lets the user pick a market from a vertical list, unless one is already stored. In that case it
 * starts MainActivity right away. loadMarkets resets translations and the stored market and
 * consultant, then fetches markets with a MarketCallback, or shows the no-internet message on the
 * retry view when offline. Package-level listeners and callbacks call back into loadMarkets and
 * the accessors to switch between the list and the retry view. A RESULT_OK from request code 1 is
 * passed on to this activity's caller.
 */
package com.tallavia.makeupwizard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.MainActivity;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.adapter.MarketAdapter;
import com.tallavia.makeupwizard.di.ServiceLocator;
import com.tallavia.makeupwizard.util.NetworkUtils;
import com.tallavia.makeupwizard.util.SessionManager;
import com.tallavia.makeupwizard.network.model.market.MarketService;
import com.tallavia.makeupwizard.network.model.translation.TranslationHelper;
import com.tallavia.makeupwizard.network.model.translation.TranslationLoader;
import com.tallavia.makeupwizard.view.RetryView;

public class SelectMarketActivity extends BaseActivity {

    private MarketService marketService = ServiceLocator.get(MarketService.class);

    RecyclerView countryList;
    MarketAdapter adapter;
    ProgressDialog progressDialog;

    private RetryView retryView;

    // Accessors used by the listener and callback classes of this package.
    static void access$1000(SelectMarketActivity activity) {
        activity.showContent(false);
    }

    static void access$1200(SelectMarketActivity activity) {
        activity.showError(R.string.noCountriesTapToRefresh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_market);

        retryView = (RetryView) findViewById(R.id.retryView);
        retryView.setOnClickListener(new MarketRetryClickListener(this));

        countryList = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.a(LinearLayoutManager.VERTICAL);
        countryList.setLayoutManager(mLayoutManager);

        // A stored market skips the picker: MainActivity is started with its clear-top intent and
        // no market request is made.
        if (SessionManager.hasSelectedMarket()) {
            startActivity(MainActivity.createClearTopIntent(this));
        } else {
            loadMarkets();
        }
    }

    final void loadMarkets() {
        // The reset happens before the online check, so even an offline attempt leaves the session
        // with no market and no consultant.
        TranslationLoader.reset();
        SessionManager.clearMarket();
        SessionManager.clearConsultant();

        if (!NetworkUtils.isOnline(this)) {
            // When offline, no request is made and the retry view shows the no-internet message.
            showError(R.string.noInternetTapToRetry);
        } else {
            marketService.fetchMarkets(new MarketCallback(this));
        }
    }

    private void showContent(boolean retry) {
        if (retryView != null && countryList != null) {
            retryView.setVisibility(retry ? View.VISIBLE : View.GONE);
            countryList.setVisibility(retry ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Takes a string resource id and translates it for the retry view, then switches to the retry
     * state. The switch still runs when retryView is null, where showContent turns it into a
     * no-op.
     */
    private void showError(int message) {
        if (retryView != null) {
            retryView.setMessage(TranslationHelper.translate(message));
        }
        showContent(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled: the result data goes unchanged to this
        // activity's caller and the picker closes. Any other result leaves it open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectMarketActivity.class);
        return intent;
    }
}
