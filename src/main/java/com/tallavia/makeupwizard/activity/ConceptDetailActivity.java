/*
 * Shows one concept whose string form, made by createConceptDetailIntent, arrives in the intent
 * and is turned back into a Concept in onCreate. Products are filtered by color code length, and
 * the screen closes when none remain. The remaining products fill a horizontal list through
 * ProductAdapter and ConceptProductClickListener. The first product supplies the image, the color
 * line, the prices and the new badge. The concept supplies the title, the brand, the name and the
 * HTML-stripped description. Close and read-more taps go to listener classes built with this
 * activity.
 */
package com.tallavia.makeupwizard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.adapter.ProductAdapter;
import com.tallavia.makeupwizard.model.Concept;
import com.tallavia.makeupwizard.model.Product;
import com.tallavia.makeupwizard.network.model.translation.TranslationHelper;
import com.tallavia.makeupwizard.util.ConceptTypeFormatter;
import com.tallavia.makeupwizard.util.PriceFormatter;
import com.tallavia.makeupwizard.util.ProductImageUrls;
import com.tallavia.makeupwizard.view.TallaviaTextView;

import java.util.ArrayList;
import java.util.List;

public class ConceptDetailActivity extends BaseActivity {

    private static final String PRODUCT_EXTRA = "product_extra";
    private RecyclerView recyclerView;
    private View closeView;
    ImageView productImageView;
    Concept concept;
    Product firstProduct;
    TallaviaTextView colorNameView;
    TallaviaTextView priceView;
    TallaviaTextView originalPriceView;
    private TallaviaTextView descriptionView;
    private TallaviaTextView newProductView;
    private TallaviaTextView readMoreView;
    private TallaviaTextView titleView;
    private TallaviaTextView brandView;
    private TallaviaTextView productNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concept_detail);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(new ConceptDetailCloseClickListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.a(LinearLayoutManager.HORIZONTAL);
        recyclerView.a(layoutManager);

        // The extra is the string produced in createConceptDetailIntent, converted back with the
        // same converter class.
        String productExtra = getIntent().getStringExtra(PRODUCT_EXTRA);
        concept = new com.google.b.k().a(productExtra, Concept.class);

        // Keep only products whose first color code is longer than six characters
        List<Product> filteredProducts = new ArrayList<>();
        for (int i = 0; i < concept.getProducts().length; i++) {
            // Example: a code of "#FF00AA" has 7 characters and is kept, while "FF00AA" has 6 and
            // is dropped.
            if (concept.getProduct(i).getColorCode1().length() > 6) {
                filteredProducts.add(concept.getProducts()[i]);
            }
        }
        // Writing the filtered array back means the adapter and every later getProduct(0) see only
        // products that passed.
        concept.setProducts(filteredProducts.toArray(new Product[filteredProducts.size()]));
        // Everything below needs at least one product that passed the filter; with none the screen
        // has nothing to show and closes.
        if (filteredProducts.isEmpty()) {
            finish();
            return;
        }
        // Same element that product holds below; both names are used for the first filtered
        // product.
        firstProduct = concept.getProduct(0);

        ProductAdapter productAdapter = new ProductAdapter(this, concept,
                new ConceptProductClickListener(this));
        recyclerView.b(productAdapter);

        productImageView = (ImageView) findViewById(R.id.imageView);
        Product product = concept.getProduct(0);
        com.c.a.aj.a(this).a(ProductImageUrls.forProduct(product.getProductName()))
                .a(R.drawable.square_placeholder).a(productImageView, null);

        titleView = (TallaviaTextView) findViewById(R.id.titleView);
        titleView.setText(ConceptTypeFormatter.formatType(concept.getType(), true));

        brandView = (TallaviaTextView) findViewById(R.id.brandView);
        productNameView = (TallaviaTextView) findViewById(R.id.productNameView);
        colorNameView = (TallaviaTextView) findViewById(R.id.colorNameView);
        descriptionView = (TallaviaTextView) findViewById(R.id.descriptionView);
        priceView = (TallaviaTextView) findViewById(R.id.priceView);
        originalPriceView = (TallaviaTextView) findViewById(R.id.originalPriceView);
        newProductView = (TallaviaTextView) findViewById(R.id.newProductView);

        productNameView.setText(concept.getDisplayName());
        brandView.setText(concept.getBrand());

        // Without a color name only the product name shows; with one the text reads like "Rose -
        // Lipstick".
        if (firstProduct.getColorName() == null) {
            colorNameView.setText(firstProduct.getProductName());
        } else {
            colorNameView.setText(firstProduct.getColorName() + " - " + firstProduct.getProductName());
        }

        descriptionView.setText(stripHtml(concept.getDescription()));

        // The original price text is always set but is shown only for discounted products.
        priceView.setText(PriceFormatter.format(product.getPrice()));
        originalPriceView.setText(PriceFormatter.format(product.getOriginalPrice()));
        if (product.isDiscount()) {
            // The strike-through flag is OR-ed in so the view's other paint flags stay as they
            // were.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // GONE removes the original price from the layout entirely.
            originalPriceView.setVisibility(View.GONE);
        }

        if (product.isNew()) {
            String newLook = TranslationHelper.getString(R.string.newLook);
            // The translated string has its exclamation marks removed and is upper-cased, e.g.
            // "New look!" becomes "NEW LOOK".
            newProductView.setText(newLook.replace("!", "").toUpperCase());
            newProductView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the layout does not shift between new and
            // other products.
            newProductView.setVisibility(View.INVISIBLE);
        }

        setupReadMore();
    }

    // Removes characters from each '<' up to and including the first '>' that follows
    private static String stripHtml(String html) {
        if (html != null) {
            boolean isInTag = false;
            int countTags = 0;
            // i advances only when a character is kept. After a deletion the next character moves
            // into position i. A '>' is counted even outside a tag. Example: "a<b>c</d>e" becomes
            // "ace", and null stays null.
            for (int i = 0; i < html.length(); ) {
                char value = html.charAt(i);
                if (value == '<') {
                    isInTag = true;
                }
                if (value == '>') {
                    countTags++;
                }
                if (isInTag) {
                    html = html.substring(0, i) + html.substring(i + 1);
                } else {
                    i++;
                }
                // The reset runs after the removal step, so the closing '>' is itself deleted
                // before isInTag turns off.
                if (countTags == 1) {
                    countTags = 0;
                    isInTag = false;
                }
            }
        }
        return html;
    }

    private void setupReadMore() {
        readMoreView = (TallaviaTextView) findViewById(R.id.readMoreView);
        readMoreView.setOnClickListener(new ReadMoreClickListener(this));
    }

    public static Intent createConceptDetailIntent(Context ctx, Concept product) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(ctx, ConceptDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The concept is converted to a string and stored under PRODUCT_EXTRA, which onCreate
        // reads back.
        intent.putExtra(PRODUCT_EXTRA, new com.google.b.k().a(product));
        return intent;
    }
}
