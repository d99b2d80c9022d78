/*
 * Binds one market row to a Market and a click listener. Each setter stores its value, sets a
 * dirty bit under the object's lock and requests a rebind. executeBindings then takes and clears
 * those bits and writes only the views they touch. Bit 0x4 means a full rebind, and construction
 * leaves only that bit set, so the first pass fills every view.
 */
package com.tallavia.makeupwizard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The market row: the flag named by the market's resource name, the market's name and, when it is the selected one, the check mark.
 */
public class ListItemMarketBindingImpl extends ListItemMarketBinding {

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

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x4 before
     * any binding pass can read it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemMarketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of views to collect: the root LinearLayout at index 0, then the
        // flag, name and check mark at 1 to 3, in the order the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemMarketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // mapBindings found these views by their tags; clearing the tags leaves them free for
        // other code on the row.
        this.marketFlag.setTag(null);
        this.marketName.setTag(null);
        this.marketSelected.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding, so a later bind on the same root finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because a full rebind already covers whatever the
                // setters marked.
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
        // Ids 1 and 4 match what the setters pass to notifyPropertyChanged. A value of the wrong
        // type fails the cast with ClassCastException, and any other id returns false, so the
        // caller can tell the variable is not in this layout.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setMarket((com.tallavia.makeupwizard.data.domain.Market) variable);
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
    public void setMarket(@Nullable com.tallavia.makeupwizard.data.domain.Market Market) {
        this.mMarket = Market;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, since the constructor passes a local field count of 0, so
     * no field change ever needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking the bits and zeroing them in one locked step means a setter called while the
            // views are being written sets a fresh bit and gets its own next pass instead of being
            // lost.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.tallavia.makeupwizard.data.domain.Market market = mMarket;
        java.lang.String marketName = null;
        java.lang.String marketResourceName = null;
        // With no market these defaults stay: null name text and a hidden check mark. INVISIBLE
        // rather than GONE keeps the mark's space in the row.
        int marketSelectedVisibility = View.INVISIBLE;

        // Mask 0x6 means the market changed or a full rebind. Example: setMarket alone leaves 0x2,
        // so 0x2 & 0x6 = 0x2 and the market views refresh, while 0x2 & 0x5 = 0 leaves the click
        // listener as it was.
        if ((dirtyFlags & 0x6L) != 0) {
            if (market != null) {
                marketName = market.getName();
                marketResourceName = market.getResourceName();
                marketSelectedVisibility = market.isSelected() ? View.VISIBLE : View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With no market or no resource name the flag is not written, so the view keeps
            // whatever image it last showed.
            if (marketResourceName != null) {
                BindingAdaptersKt.setImageFromResource(this.marketFlag, marketResourceName);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marketName, marketName);
            this.marketSelected.setVisibility(marketSelectedVisibility);
        }
    }

}
/* flag mapping
    flag 0 (0x1L): clickListener
    flag 1 (0x2L): market
    flag 2 (0x4L): null
flag mapping end*/
