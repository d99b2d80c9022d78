/*
 * Shows the concepts of one category in a two-column grid, using the category id and the title
 * that createCategoryIntent put in the launching intent. Concepts already held by LookService are
 * shown at once. Otherwise a non-cancelable progress dialog is shown while fetchConcepts reports
 * to CategoryConceptsCallback. When ConceptStore holds a concept under the category id, a bottom
 * bar shows it and its product is marked selected in the adapter. A ProductSelectedReceiver
 * listens for ACTION_PRODUCT_SELECTED only between onResume and onPause. Package-private helpers
 * such as loadConcepts, dismissProgress and showNoProductsRetry can be called from the listener
 * and callback classes in this package.
 */
package com.tallavia.makeupwizard.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.adapter.ConceptAdapter;
import com.tallavia.makeupwizard.di.ServiceLocator;
import com.tallavia.makeupwizard.model.Concept;
import com.tallavia.makeupwizard.network.model.translation.TranslationHelper;
import com.tallavia.makeupwizard.util.ConceptStore;
import com.tallavia.makeupwizard.util.LookService;
import com.tallavia.makeupwizard.view.CategoryBottomView;
import com.tallavia.makeupwizard.view.TallaviaTextView;
import com.tallavia.makeupwizard.view.RetryView;

import java.util.List;

public class CategoryActivity extends BaseActivity {

    CategoryBottomView bottomView;
    RecyclerView recyclerView;
    ConceptAdapter productAdapter;
    private String category;
    private RetryView retryView;
    private TallaviaTextView titleView;
    private View closeView;

    private ProgressDialog progressDialog;

    /**
     * Both services are looked up when the activity object is constructed, before onCreate runs.
     */
    private ConceptStore conceptStore = ServiceLocator.get(ConceptStore.class);
    private LookService conceptLoader = ServiceLocator.get(LookService.class);
    private BroadcastReceiver productSelectedReceiver;
    /**
     * Pixel height of the bottom bar, later used as the grid's bottom padding so the last row can
     * scroll clear of the bar.
     */
    int bottomViewHeight;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. The receiver is created in onCreate, so it
        // exists for both calls.
        unregisterReceiver(productSelectedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        final IntentFilter intentFilter = new IntentFilter(ACTION_PRODUCT_SELECTED);
        registerReceiver(productSelectedReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Must exist before onResume registers it, which onCreate guarantees by running first.
        productSelectedReceiver = new ProductSelectedReceiver(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleView = (TallaviaTextView) findViewById(R.id.titleView);
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(new CategoryCloseClickListener(this));
        bottomView = (CategoryBottomView) findViewById(R.id.bottomView);
        bottomViewHeight = getResources().getDimensionPixelSize(R.dimen.bottomViewHeight);
        // Stays invisible unless showConcepts finds a stored concept for this category.
        bottomView.setVisibility(View.INVISIBLE);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.a(layoutManager);

        category = getIntent().getStringExtra(EXTRA_CATEGORY);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title extra would make toUpperCase throw, so every launch must supply one.
        titleView.setText(title.toUpperCase());
        retryView = (RetryView) findViewById(R.id.retryView);
        retryView.setOnClickListener(new CategoryRetryClickListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // A null result means nothing is cached, and only then is a network load started.
        final List<Concept> concepts = conceptLoader.getConcepts(category);
        if (concepts != null) {
            showConcepts(concepts);
        } else {
            loadConcepts();
        }
    }

    final void loadConcepts() {
        // The dialog cannot be cancelled by the user and stays up until dismissProgress is called.
        progressDialog.setMessage(TranslationHelper.getString(R.string.loading));
        progressDialog.show();
        conceptLoader.fetchConcepts(category, new CategoryConceptsCallback(this));
    }

    private void showConcepts(List<Concept> concepts) {
        productAdapter = new ConceptAdapter(this, concepts);
        recyclerView.a(productAdapter);

        // Stored selections are keyed by the category id, so each category remembers its own
        // chosen concept.
        String conceptId = category;
        Concept concept = conceptStore.getConcept(conceptId);
        if (concept != null) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setConcept(concept);
            // The padding equals the bar height and is added only when the bar is made visible.
            recyclerView.setPadding(0, 0, 0,
                    bottomViewHeight);
            // Setting the adapter field directly makes the stored product show as selected when
            // rows bind.
            productAdapter.selectedProductId = concept.getProductId();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showRetryView() {
        // Swaps the grid for the retry view; GONE frees the grid's space in the layout.
        if (retryView != null && recyclerView != null) {
            retryView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    final void showNoProductsRetry() {
        if (retryView != null) {
            retryView.setMessage(TranslationHelper.getString(R.string.noProductsTapToRefresh));
            showRetryView();
        }
    }

    public static Intent createCategoryIntent(Context ctx, String category, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(ctx, CategoryActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_TITLE, title);
        // NEW_TASK allows a non-activity context to start the screen; CLEAR_TOP removes activities
        // above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static final String ACTION_PRODUCT_SELECTED = "com.tallavia.makeupwizard.action.product_selected";
    public static final String EXTRA_SELECTED_PRODUCT = "extra_selected_product";
    private static final String EXTRA_CATEGORY = "extra_category";
    private static final String EXTRA_TITLE = "extra_title";

    /**
     * Builds the broadcast that the receiver registered in onResume matches, carrying the chosen
     * concept under EXTRA_SELECTED_PRODUCT.
     */
    public static Intent createProductSelectedIntent(Concept concept) {
        Intent intent = new Intent(ACTION_PRODUCT_SELECTED);
        intent.putExtra(EXTRA_SELECTED_PRODUCT, concept);
        return intent;
    }
}
