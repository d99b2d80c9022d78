/*
 * Shows looks in a two-column grid that fills in one look at a time. onCreate uses the LookService
 * cache when it holds a response. When the cache is null, it shows a progress dialog and fetches
 * the list with a LooksCallback. showLooks sorts the looks, builds an adapter with one slot per
 * look, and requests details for every look by its index. Package-level callbacks and listeners
 * reach back through the accessors and the package-visible methods to switch between the grid and
 * the retry view.
 */
package com.tallavia.makeupwizard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.adapter.LookAdapter;
import com.tallavia.makeupwizard.di.ServiceLocator;
import com.tallavia.makeupwizard.util.LookService;
import com.tallavia.makeupwizard.model.Look;
import com.tallavia.makeupwizard.network.model.look.LookListResponse;
import com.tallavia.makeupwizard.network.model.translation.TranslationHelper;
import com.tallavia.makeupwizard.view.RetryView;

import java.util.Arrays;

public class LookActivity extends BaseActivity {

    static final String TAG = LookActivity.class.getSimpleName();

    /**
     * Resolved from ServiceLocator when the activity object is constructed, before onCreate runs.
     * The same service supplies the cached list, the fetch and the per-look detail loads.
     */
    private LookService lookService = ServiceLocator.get(LookService.class);

    RecyclerView lookList;
    LookAdapter adapter;
    private RetryView retryView;
    private ProgressDialog progressDialog;
    private View closeView;

    // Accessors used by the listener and callback classes of this package.
    static void access$700(LookActivity activity) {
        activity.showContent(false);
    }

    static void access$800(LookActivity activity, LookListResponse looksResponse) {
        activity.showLooks(looksResponse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look);

        retryView = (RetryView) findViewById(R.id.retryView);
        retryView.setOnClickListener(new RetryClickListener(this));

        lookList = (RecyclerView) findViewById(R.id.recyclerView);
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(new CloseClickListener(this));

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        lookList.setLayoutManager(mLayoutManager);

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed with the back key, so it stays up until hideProgress
        // dismisses it.
        progressDialog.setCancelable(false);

        // Starts with the grid visible and the retry view gone, before any looks arrive.
        showContent(false);

        LookListResponse cachedLooks = lookService.getCachedLooks();
        // A cached response is drawn at once, with no dialog and no request. Only a null cache
        // leads to the progress dialog and a network fetch.
        if (cachedLooks != null) {
            showLooks(cachedLooks);
        } else {
            showProgress();
            loadLooks();
        }
    }

    final void showProgress() {
        progressDialog.setMessage(TranslationHelper.translate(R.string.loading));
        progressDialog.show();
    }

    final void loadLooks() {
        lookService.fetchLooks(new LooksCallback(this));
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showLooks(LookListResponse looksResponse) {
        Look[] looks = looksResponse.getLooks();

        // Sorts the returned array in place before the adapter is built, so index i in the loop
        // below is the sorted position.
        Arrays.sort(looks, new LookComparator(this));
        // The adapter is sized to the look count up front, and each detail request carries its
        // index i so its result can be matched to that slot. An empty array gives an empty grid
        // and no detail requests.
        adapter = new LookAdapter(this, looks.length);
        lookList.setAdapter(adapter);
        for (int i = 0; i < looks.length; i++) {
            Look look = looks[i];
            lookService.loadLookDetails(i, look, new LookCallback(this));
        }
    }

    final void showContent(boolean retry) {
        // Does nothing unless both views are bound. Passing true shows only the retry view;
        // passing false shows only the grid.
        if (retryView != null && lookList != null) {
            retryView.setVisibility(retry ? View.VISIBLE : View.GONE);
            lookList.setVisibility(retry ? View.GONE : View.VISIBLE);
        }
    }

    final void showRetry() {
        if (retryView != null) {
            retryView.setMessage(TranslationHelper.translate(R.string.noLooksTapToRefresh));
            showContent(true);
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, LookActivity.class);
        // NEW_TASK lets a non-activity context start this screen. CLEAR_TOP removes any activities
        // above an existing LookActivity in the task instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

}
