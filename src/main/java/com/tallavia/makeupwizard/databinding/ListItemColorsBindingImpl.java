/*
 * Concrete binding for the color list item. mapBindings fills a four-slot array, with the root in
 * slot 0 and the three image views in slots 1 to 3, and the private constructor passes the image
 * views to the parent and tags the root. setVariable routes two variable ids to the click listener
 * and color setters. The dirty-flag long only records pending work, and executeBindings clears it
 * without writing either variable into the views.
 */
package com.tallavia.makeupwizard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tallavia.makeupwizard.R;

public class ListItemColorsBindingImpl extends ListItemColorsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its array slot: R.id.color_item goes to slot 1, which
        // becomes colorItem; color_selector goes to slot 2 and item_limit to slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.color_item, 1);
        sViewsWithIds.put(R.id.color_selector, 2);
        sViewsWithIds.put(R.id.item_limit, 3);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ListItemColorsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemColorsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clearing the root's own tag and calling setRootTag attaches this binding to the item's
        // root view, so it can be found from that view again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero marks pending work, so hasPendingBindings returns true until
                // executeBindings sets the flags back to 0.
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
        // Id 1 is routed to setClickListener and id 2 to setColor; any other id returns false, so
        // the caller can tell the variable is not declared by this layout.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setColor((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Stores the listener for getClickListener only; no flag is set and no rebind is
        // requested.
        this.mClickListener = ClickListener;
    }

    public void setColor(@Nullable java.lang.String Color) {
        // Keeps the color string for getColor; it is not applied to any view from here.
        this.mColor = Color;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the pending state under the same lock as invalidateAll; neither variable is
            // written to colorItem, colorSelector or itemLimit.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
