/*
 * Binds one product row to a Product and a click listener in two steps: the setters mark dirty
 * bits and request a rebind, and executeBindings takes the bits and writes the affected views. The
 * image url goes to BindingAdaptersKt.loadImage and the name to firstLetterUpper. The brand and
 * colour name go to the standard text adapter.
 */
package com.tallavia.makeupwizard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The product row of the look's product list: its image, brand, name and colour.
 */
public class ListItemProductBindingImpl extends ListItemProductBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are collected: the root LinearLayout at index 0, then image, brand, name and
        // colour at 1 to 4, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.productImage.setTag(null);
        this.productBrand.setTag(null);
        this.productName.setTag(null);
        this.productColor.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves only the full-rebind bit 0x4. The first pass therefore sets the listener, and it
        // fills the views once a product is present.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, because 0x4 already stands for both variables.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is what setProduct passes to notifyPropertyChanged. Id 1 is the click listener
        // here, as in the market and search rows.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (5 == variableId) {
            setProduct((com.tallavia.makeupwizard.data.domain.Product) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setProduct(@Nullable com.tallavia.makeupwizard.data.domain.Product Product) {
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock lets a setter that runs during the writes below
            // leave its bit for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.tallavia.makeupwizard.data.domain.Product product = mProduct;
        java.lang.String productImageUrl = null;
        java.lang.String productBrand = null;
        java.lang.String productName = null;
        java.lang.String productColorName = null;

        // Mask 0x6 covers a new product or a full rebind; with a null product all four values stay
        // null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (product != null) {
                productImageUrl = product.getImage_url();
                productBrand = product.getBrand();
                productName = product.getName();
                productColorName = product.getColorName();
            }
        }
        // Mask 0x5 covers a new listener or a full rebind; a null listener removes the root's
        // listener.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
        // Unlike the market row, these views are written only when a product is present. Example:
        // setProduct(null) leaves 0x2. Then 0x2 & 0x6 is non-zero but the null test fails, so the
        // row keeps the previous product's image and texts.
        if ((dirtyFlags & 0x6L) != 0 && product != null) {
            BindingAdaptersKt.loadImage(this.productImage, productImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productBrand, productBrand);
            // The name goes through firstLetterUpper, while brand and colour use the plain text
            // adapter.
            BindingAdaptersKt.firstLetterUpper(this.productName, productName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productColor, productColorName);
        }
    }

}
/* flag mapping
    flag 0 (0x1L): clickListener
    flag 1 (0x2L): product
    flag 2 (0x4L): null
flag mapping end*/
