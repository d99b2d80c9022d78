/*
 * Concrete binding for the image capture layout. The public constructor maps the inflated tree
 * into an array of views, and the private one casts each slot into the parent's fields and then
 * calls invalidateAll to schedule a rebind. Pending work is tracked in the mDirtyFlags long,
 * guarded by synchronized blocks. Only one layout variable id is accepted and no observable fields
 * are registered, so executeBindings only clears the flags.
 */
package com.tallavia.makeupwizard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tallavia.makeupwizard.R;

public class FragmentImageCaptureBindingImpl extends FragmentImageCaptureBinding {

    /**
     * With no included layouts, mapBindings resolves every view from this layout's own tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry pairs a view id with its slot in the bindings array, and slot 0 is left for
        // the root; for example R.id.action_container maps to slot 5, and bindings[5] is later
        // passed as actionContainer.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296499, 1);
        sViewsWithIds.put(2131296384, 2);
        sViewsWithIds.put(2131296626, 3);
        sViewsWithIds.put(2131296627, 4);
        sViewsWithIds.put(R.id.action_container, 5);
        sViewsWithIds.put(R.id.guideline_left, 6);
        sViewsWithIds.put(2131296655, 7);
        sViewsWithIds.put(R.id.share_text, 8);
        sViewsWithIds.put(R.id.guideline_middle, 9);
        sViewsWithIds.put(2131296622, 10);
        sViewsWithIds.put(R.id.save_text, 11);
        sViewsWithIds.put(R.id.guideline_right, 12);
        sViewsWithIds.put(2131296503, 13);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentImageCaptureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 14 covers the root in slot 0 plus the 13 slots registered in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentImageCaptureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields to watch, which is why
        // onFieldChange has no cases to handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (com.tallavia.makeupwizard.util.customview.ORTextView) bindings[13]
            , (android.widget.ImageButton) bindings[10]
            , (com.tallavia.makeupwizard.util.customview.ORTextView) bindings[11]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageButton) bindings[7]
            , (com.tallavia.makeupwizard.util.customview.ORTextView) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's own tag is cleared, and setRootTag then marks the root view with this binding
        // so the library can find the binding again from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the binding with pending work, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending work: after this call hasPendingBindings returns
                // true until executeBindings resets the flags to 0.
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
        // Only variable id 7 is recognised and routed to setVm; any other id returns false so the
        // caller knows the variable does not belong to this layout.
        if (7 == variableId) {
            setVm((com.tallavia.makeupwizard.ui.camera.CameraViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.tallavia.makeupwizard.ui.camera.CameraViewModel Vm) {
        // Only stores the reference for getVm; no dirty flag is set and no rebind is requested
        // here.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so there is nothing to match and no change is ever
        // reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags under the same lock used by invalidateAll and hasPendingBindings;
            // no view is written from the view model here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
