/*
 * Binds one search chip to a SearchItem and a click listener. The setters mark bits 0x1 and 0x2
 * and request a rebind, and executeBindings takes and clears the bits. It then sets the listener
 * on the chip itself and hands the chip, the name and the count to BindingAdaptersKt.format in one
 * call. Construction leaves only the full-rebind bit 0x4.
 */
package com.tallavia.makeupwizard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The search chip: the item's name and, in bold, its count.
 */
public class ListItemSearchBindingImpl extends ListItemSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are collected: the FrameLayout root at index 0 and the chip at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.Chip) bindings[1]
            );
        this.searchChip.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, because the full-rebind bit already covers both variables.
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
        // Id 6 is what setSearchItem passes to notifyPropertyChanged. Unknown ids return false,
        // and a value of the wrong type fails the cast.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setSearchItem((com.tallavia.makeupwizard.ui.camera.search.SearchItem) variable);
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
    public void setSearchItem(@Nullable com.tallavia.makeupwizard.ui.camera.search.SearchItem SearchItem) {
        this.mSearchItem = SearchItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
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
            // Taking and clearing the bits in one locked step keeps a setter that runs during the
            // writes from losing its rebind.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.tallavia.makeupwizard.ui.camera.search.SearchItem searchItem = mSearchItem;
        java.lang.String searchItemName = null;
        java.lang.String searchItemCount = null;

        if ((dirtyFlags & 0x6L) != 0) {
            if (searchItem != null) {
                searchItemName = searchItem.getName();
                searchItemCount = searchItem.getCount();
            }
        }
        // The listener goes on the chip rather than the FrameLayout root, which gets none.
        if ((dirtyFlags & 0x5L) != 0) {
            this.searchChip.setOnClickListener(clickListener);
        }
        // The chip is written only when an item is present. Example: setSearchItem(null) leaves
        // 0x2, so the mask test passes but the null test fails, and the chip keeps the previous
        // item's text. getCount already returns a String, so no number formatting happens here.
        if ((dirtyFlags & 0x6L) != 0 && searchItem != null) {
            BindingAdaptersKt.format(this.searchChip, searchItemName, searchItemCount);
        }
    }

}
/* flag mapping
    flag 0 (0x1L): clickListener
    flag 1 (0x2L): searchItem
    flag 2 (0x4L): null
flag mapping end*/
