/*
 * Declares the single chip of a search row, with its click listener and SearchItem, plus inflate
 * and bind entry points for the list_item_search layout. The abstract setters are implemented by
 * the class the data binding library pairs with the layout.
 */
package com.tallavia.makeupwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.chip.Chip;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.ui.camera.search.SearchItem;

/**
 * The chip of the list_item_search layout: a search item's name and, in bold, its count.
 */
public abstract class ListItemSearchBinding extends ViewDataBinding {
  @NonNull
  public final Chip searchChip;

  /**
   * The getters read these fields. Writes go through the subclass's setters, so each one also
   * schedules a rebind.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected SearchItem mSearchItem;

  /**
   * The chip arrives already found in the inflated layout; _localFieldCount is the number of
   * observable values the subclass tracks.
   */
  protected ListItemSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Chip searchChip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchChip = searchChip;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setSearchItem(@Nullable SearchItem searchItem);

  @Nullable
  public SearchItem getSearchItem() {
    return mSearchItem;
  }

  @NonNull
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params and, when attachToRoot is true, also receives the inflated
    // layout.
    return ViewDataBinding.<ListItemSearchBinding>inflateInternal(inflater, R.layout.list_item_search, root, attachToRoot, component);
  }

  public static ListItemSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a list_item_search layout, and the cast assumes the binding
    // found for it is of this type.
    return (ListItemSearchBinding)bind(component, view, R.layout.list_item_search);
  }
}
