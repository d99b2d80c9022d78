/*
 * Binds one search-result row to a Concept and a click listener. Each setter stores its value,
 * sets a bit in mDirtyFlags and asks for a rebind; executeBindings later reads and clears those
 * bits under the lock and pushes only the affected values into the views. Bit 0x1 tracks the
 * concept, 0x2 the click listener and 0x4 a full invalidation. The concept views refresh when 0x1
 * or 0x4 is set, and the root click listener when 0x2 or 0x4 is set. The concept supplies the
 * name, brand, image URL and up to five colour swatches, plus an overflow marker when it has more
 * than five products.
 */
package com.tallavia.makeupwizard.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * An Search Result item.
 */
public class ListItemSearchResultBindingImpl extends ListItemSearchResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 0x4
     * before any binding pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten views are mapped from the layout: index 0 is the root ConstraintLayout, 1 to 3 are
        // the image, brand and name, 4 to 8 are the five swatches, and 9 is the overflow marker.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListItemSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag on each bound view once it has been mapped into the bindings array.
        this.color1.setTag(null);
        this.color2.setTag(null);
        this.color3.setTag(null);
        this.color4.setTag(null);
        this.color5.setTag(null);
        this.itemBrand.setTag(null);
        this.itemImage.setTag(null);
        this.itemLimit.setTag(null);
        this.itemName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first binding pass fills every view even if neither
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending 0x1 or 0x2 bits are dropped;
                // that is harmless because 0x4 alone already selects both the concept branch and
                // the click-listener branch of executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after construction, after invalidateAll and after either setter, until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id returns false, meaning this layout has no such variable; a value of the
        // wrong type for id 3 or 1 throws ClassCastException from the cast.
        boolean variableSet = true;
        // 3: concept, 1: clickListener
        if (3 == variableId) {
            setConcept((com.tallavia.makeupwizard.data.domain.Concept) variable);
        }
        else if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConcept(@Nullable com.tallavia.makeupwizard.data.domain.Concept Concept) {
        // Only sets bit 0x1 here; the views change on the next executeBindings pass.
        this.mConcept = Concept;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes made inside a Concept after it is set go
        // unseen, and only a new setConcept call refreshes the row.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags in one locked step, so a setter that runs during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tallavia.makeupwizard.data.domain.Concept concept = mConcept;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String conceptImageUrl = null;
        java.lang.String conceptBrandName = null;
        java.lang.String conceptProductName = null;
        java.util.List<com.tallavia.makeupwizard.data.database.entities.ConceptProduct> conceptConceptProducts = null;
        int conceptProductsSize = 0;
        com.tallavia.makeupwizard.data.database.entities.ConceptProduct conceptProducts0 = null;
        com.tallavia.makeupwizard.data.database.entities.ConceptProduct conceptProducts1 = null;
        com.tallavia.makeupwizard.data.database.entities.ConceptProduct conceptProducts2 = null;
        com.tallavia.makeupwizard.data.database.entities.ConceptProduct conceptProducts3 = null;
        com.tallavia.makeupwizard.data.database.entities.ConceptProduct conceptProducts4 = null;
        int itemLimitVisibility = 0;
        int color1Tint = 0;
        int color2Tint = 0;
        int color3Tint = 0;
        int color4Tint = 0;
        int color5Tint = 0;

        // Concept values are computed only when bit 0x1 or 0x4 is set; the same mask guards the
        // view updates below, so the defaults are never applied on their own.
        long flags1 = dirtyFlags & 0x5L;
        if (flags1 != 0) {
            // A null concept leaves every string null, the product list null and the size 0, so
            // both texts are cleared, all five tints stay 0 and the overflow marker is GONE.
            if (concept != null) {
        // read concept.imageUrl
                conceptImageUrl = concept.getImageUrl();
        // read concept.brandName
                conceptBrandName = concept.getBrandName();
        // read concept.conceptProducts
                conceptConceptProducts = concept.getConceptProducts();
        // read concept.productName
                conceptProductName = concept.getProductName();
            }

            if (conceptConceptProducts != null) {
                // getFromList returns null for an index past the end of the list, so a list of
                // three products gives null at positions 3 and 4.
                conceptProducts0 = getFromList(conceptConceptProducts, 0);
                conceptProducts1 = getFromList(conceptConceptProducts, 1);
                conceptProducts2 = getFromList(conceptConceptProducts, 2);
                conceptProducts3 = getFromList(conceptConceptProducts, 3);
                conceptProducts4 = getFromList(conceptConceptProducts, 4);
        // read ConceptProducts.size()
                conceptProductsSize = conceptConceptProducts.size();
            }

            // each swatch is tinted with the shade at its position, or left untinted when there is none
            boolean showColor1 = conceptProductsSize > 0 && conceptProducts0 != null;
            boolean showColor2 = conceptProductsSize > 1 && conceptProducts1 != null;
            boolean showColor3 = conceptProductsSize > 2 && conceptProducts2 != null;
            boolean showColor4 = conceptProductsSize > 3 && conceptProducts3 != null;
            boolean showColor5 = conceptProductsSize > 4 && conceptProducts4 != null;

        // read ConceptProducts.size() > 5 ? @{VISIBLE} : @{GONE}
            itemLimitVisibility = (conceptProductsSize > 5) ? View.VISIBLE : View.GONE;

            if (showColor1) {
                // Color.parseColor throws IllegalArgumentException for a hex code it cannot parse,
                // and that exception propagates out of this binding pass.
                color1Tint = Color.parseColor(conceptProducts0.getColorHexCode());
            }
            if (showColor2) {
                color2Tint = Color.parseColor(conceptProducts1.getColorHexCode());
            }
            if (showColor3) {
                color3Tint = Color.parseColor(conceptProducts2.getColorHexCode());
            }
            // With three products, swatches 1 to 3 get their product colours and swatches 4 and 5
            // keep tint 0, which is a fully transparent colour int.
            if (showColor4) {
                color4Tint = Color.parseColor(conceptProducts3.getColorHexCode());
            }
            if (showColor5) {
                color5Tint = Color.parseColor(conceptProducts4.getColorHexCode());
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // View.setBackgroundTintList exists only from API 21, so older devices skip the tints
            // while the text, image and visibility updates below still apply.
            if (getBuildSdkInt() >= 21) {

                this.color1.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(color1Tint));
                this.color2.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(color2Tint));
                this.color3.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(color3Tint));
                this.color4.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(color4Tint));
                this.color5.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(color5Tint));
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemBrand, conceptBrandName);
            // The URL is null when there is no concept, and the loadImage adapter receives it
            // unchanged.
            BindingAdaptersKt.loadImage(this.itemImage, conceptImageUrl);
            this.itemLimit.setVisibility(itemLimitVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, conceptProductName);
        }
        // The listener is applied on bit 0x2 or 0x4, whether or not the concept changed, and a
        // null listener is passed through as it is.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
    }

}
/* flag mapping
    flag 0 (0x1L): concept
    flag 1 (0x2L): clickListener
    flag 2 (0x4L): null
flag mapping end*/
