/*
 * Data-binding holder for one market row of list_item_market. The static inflate and bind methods
 * produce a binding tied to that layout, and the three view fields reference its flag image, name
 * text and selection mark. The market and the click listener are bound variables, set through
 * abstract setters that a concrete subclass implements.
 */
package com.tallavia.makeupwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.data.domain.Market;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Views of the list_item_market layout: the market's flag, its name and the mark of the selected market.
 */
public abstract class ListItemMarketBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView marketFlag;

  @NonNull
  public final TextView marketName;

  @NonNull
  public final ImageView marketSelected;

  /**
   * Bound click listener, null until setClickListener is called; the getter returns it as stored.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Market for this row; it starts null and is replaced through setMarket.
   */
  @Bindable
  protected Market mMarket;

  protected ListItemMarketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView marketFlag,
      TextView marketName,
      ImageView marketSelected) {
    // The superclass records the root view and the count of observed local fields it uses for
    // change tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.marketFlag = marketFlag;
    this.marketName = marketName;
    this.marketSelected = marketSelected;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setMarket(@Nullable Market market);

  @Nullable
  public Market getMarket() {
    return mMarket;
  }

  @NonNull
  public static ListItemMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_item_market, attaching it to root when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<ListItemMarketBinding>inflateInternal(inflater, R.layout.list_item_market, root, attachToRoot, component);
  }

  public static ListItemMarketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMarketBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemMarketBinding)bind(component, view, R.layout.list_item_market);
  }
}
