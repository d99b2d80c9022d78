/*
 * Bottom panel that lists a concept's products in a horizontal recycler, with an apply button.
 * initViews inflates category_bottom_view, gives the apply button an ApplyClickListener holding
 * this view, and sets up the recycler's layout manager. bindConcept must be called after
 * construction. Each call stores the concept and builds a new ProductAdapter whose selection
 * events go to a CategoryProductSelectionListener for this view.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.adapter.ProductAdapter;
import com.tallavia.makeupwizard.model.Concept;
import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.util.ConceptStore;

/**
 * Bottom view for choosing a product of a concept and applying it.
 */
public class CategoryBottomView extends LinearLayout {

    /**
     * Obtained from ServiceLocator at construction, so ConceptStore must be registered before this
     * view is inflated.
     */
    ConceptStore conceptStore = ServiceLocator.get(ConceptStore.class);
    ProductAdapter productAdapter;
    Concept concept;
    private View applyButton;
    private RecyclerView colorRecycler;
    private boolean pending = false;
    private LinearLayoutManager colorLayoutManager;

    public CategoryBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public CategoryBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CategoryBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(final Context context) {
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.category_bottom_view, this);
        applyButton = findViewById(R.id.applyButton);
        colorRecycler = (RecyclerView) findViewById(R.id.colorRecyclerView);

        applyButton.setOnClickListener(new ApplyClickListener(this));

        colorRecycler = (RecyclerView) findViewById(R.id.colorRecyclerView);
        colorLayoutManager = new LinearLayoutManager(context);
        colorLayoutManager.a(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(colorLayoutManager);
    }

    /**
     * A new adapter replaces the old one on every call. The offset is the same as BottomView's:
     * half the width minus half the setting bar height minus half of the small margin. For
     * example, 1080/2 − 120/2 − 8 = 472, and it is negative before the first layout, when the
     * width is 0.
     */
    public final void bindConcept(Concept concept) {
        this.concept = concept;
        productAdapter = new ProductAdapter(getContext(), concept, new CategoryProductSelectionListener(this));

        colorRecycler.setAdapter(productAdapter);
        colorLayoutManager.e(concept.getSelectedProductIndex(), getWidth() / 2 - (int) getResources().getDimension(R.dimen.makeupSettingBarHeight) / 2
                - (int) getResources().getDimension(R.dimen.smallMarginHalf));
    }
}
