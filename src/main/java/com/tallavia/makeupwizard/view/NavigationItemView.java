/*
 * One row of a navigation list, tied to a concept key, with a title, a divider, a product image, a
 * color swatch, a remove button and an arrow. The constructor inflates navigation_item, gives the
 * remove button and swatch click listeners that hold this view, and posts a
 * ProductActionLayoutRunnable on the product action layout. conceptKey must be set before refresh
 * is called. refresh looks the concept up in ConceptStore and switches between a filled state and
 * an empty state with the arrow and wider title margins.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.c.a.aj;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.model.Concept;
import com.tallavia.makeupwizard.model.Product;
import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.util.ConceptStore;
import com.tallavia.makeupwizard.util.ProductImageUrls;

public class NavigationItemView extends LinearLayout {

    /**
     * Key passed to ConceptStore.getConcept by refresh.
     */
    public String conceptKey;
    private ImageView productImageView;
    private RoundImageView colorImageView;
    /**
     * Assigned once in the constructor, and toggled together with the image and swatch.
     */
    private final View frameView;
    private TallaviaTextView titleText;
    private View divider;
    private View arrowMenu;
    ConceptStore conceptStore = ServiceLocator.get(ConceptStore.class);

    View removeMakeupButton;
    View productActionLayout;

    public NavigationItemView(Context context) {
        super(context);
        inflate(context, R.layout.navigation_item, this);

        setOrientation(VERTICAL);
        titleText = (TallaviaTextView) findViewById(R.id.title);
        divider = findViewById(R.id.divider);
        productImageView = (ImageView) findViewById(R.id.productImageView);
        colorImageView = (RoundImageView) findViewById(R.id.colorImageView);
        removeMakeupButton = findViewById(R.id.removeMakeupButton);
        arrowMenu = findViewById(R.id.arrowMenu);
        frameView = findViewById(R.id.frameView);
        // Stays hidden until refresh finds a concept for conceptKey.
        removeMakeupButton.setVisibility(GONE);

        removeMakeupButton.setOnClickListener(new RemoveMakeupClickListener(this));

        colorImageView.setOnClickListener(new ColorClickListener(this));

        productActionLayout = findViewById(R.id.productActionLayout);
        productActionLayout.post(new ProductActionLayoutRunnable(this, context));
    }

    public final void setTitle(String title) {
        this.titleText.setText(title);
    }

    public final void showDivider() {
        this.divider.setVisibility(View.VISIBLE);
    }

    public final void refresh() {
        // A null result means nothing is applied for this key, which selects the empty state.
        Concept concept = conceptStore.getConcept(conceptKey);
        if (concept != null) {
            arrowMenu.setVisibility(View.GONE);
            removeMakeupButton.setVisibility(View.VISIBLE);
            productImageView.setVisibility(View.VISIBLE);
            colorImageView.setVisibility(View.VISIBLE);
            frameView.setVisibility(View.VISIBLE);

            // No side margins in the filled state, where the title sits right next to the product
            // image.
            applyMargins(titleText, 0, 0);

            Product selectedProduct = concept.getSelectedProduct();
            // The URL comes from ProductImageUrls for the selected product's name, and
            // productImageView is passed to the last call of the chain.
            aj.a(getContext()).a(ProductImageUrls.getImageUrl(selectedProduct.getProductName())).a(productImageView, null);

            // The swatch shows one or two colors depending on which of the product's color codes
            // pass RoundImageView's checks.
            colorImageView.setColorsFromProduct(selectedProduct);
        } else {
            arrowMenu.setVisibility(View.VISIBLE);
            removeMakeupButton.setVisibility(View.GONE);
            productImageView.setVisibility(View.GONE);
            colorImageView.setVisibility(View.GONE);
            frameView.setVisibility(View.GONE);

            // In the empty state the title gets normalMargin on the left and smallMargin on the
            // right.
            applyMargins(titleText, (int) getResources().getDimension(R.dimen.normalMargin), (int) getResources().getDimension(R.dimen.smallMargin));
        }
    }

    /**
     * Builds new params on each call and replaces the ones from the layout. The view's parent must
     * therefore be a RelativeLayout, and the view stays wrap-content, vertically centered, to the
     * right of productImageView.
     */
    private void applyMargins(final View view, int leftMargin, int rightMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(leftMargin, 0, rightMargin, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, productImageView.getId());
        view.setLayoutParams(params);
    }
}
