/*
 * Concrete binding for the product detail layout. mapBindings collects the views into a 12-slot
 * array, and the private constructor casts each slot into the parent's fields, tags the root and
 * calls invalidateAll. A single dirty-flag long, read and written inside synchronized blocks,
 * records whether a rebind is pending. Only one variable id is accepted and no observable fields
 * exist, so executeBindings just clears the flags.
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

public class FragmentProductDetailBindingImpl extends FragmentProductDetailBinding {

    /**
     * No included layouts, so every view is found in this layout's own tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot in the bindings array, with slot 0 kept for the
        // root; for example R.id.description_sv goes to slot 9, which becomes descriptionSv, and
        // R.id.news_tv goes to slot 3, which becomes newsTv.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296384, 1);
        sViewsWithIds.put(2131296595, 2);
        sViewsWithIds.put(R.id.news_tv, 3);
        sViewsWithIds.put(2131296589, 4);
        sViewsWithIds.put(2131296597, 5);
        sViewsWithIds.put(2131296590, 6);
        sViewsWithIds.put(2131296598, 7);
        sViewsWithIds.put(2131296405, 8);
        sViewsWithIds.put(R.id.description_sv, 9);
        sViewsWithIds.put(2131296591, 10);
        sViewsWithIds.put(2131296571, 11);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public FragmentProductDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root in slot 0 plus the 11 ids registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentProductDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are registered, so the base class never routes a change
        // to onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.tallavia.makeupwizard.util.customview.MaxHeightScrollView) bindings[9]
            , (com.tallavia.makeupwizard.util.customview.ORTextView) bindings[3]
            , (com.tallavia.makeupwizard.util.customview.ORMaterialButton) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // After the root's own tag is cleared, setRootTag attaches this binding to the root view
        // so the library can look the binding up from it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero marks pending work; hasPendingBindings stays true until executeBindings
                // resets the flags to 0.
                mDirtyFlags = 0x2L;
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
        // Variable id 7 is the only one handled and goes to setVm; other ids return false so the
        // caller knows this layout does not declare them.
        if (7 == variableId) {
            setVm((com.tallavia.makeupwizard.ui.camera.CameraViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.tallavia.makeupwizard.ui.camera.CameraViewModel Vm) {
        // Just keeps the reference for getVm, without touching the dirty flags or requesting a
        // rebind.
        this.mVm = Vm;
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
            // Clears pending state under the same lock as invalidateAll; nothing is copied from
            // the view model into views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
