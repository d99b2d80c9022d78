/*
 * Exposes the three image views of the color list item layout and holds two layout variables: a
 * click listener and a color string. The static inflate and bind methods all reach the
 * ViewDataBinding helpers with R.layout.list_item_colors. The concrete subclass supplies the views
 * and implements both setters. Each getter returns only what its setter last stored.
 */
package com.tallavia.makeupwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tallavia.makeupwizard.R;

public abstract class ListItemColorsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView colorItem;

  @NonNull
  public final ImageView colorSelector;

  @NonNull
  public final ImageView itemLimit;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected String mColor;

  /**
   * Views arrive in field order, cast by the subclass from its mapped bindings array;
   * _localFieldCount sets how many observable fields the base class tracks.
   */
  protected ListItemColorsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView colorItem, ImageView colorSelector, ImageView itemLimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorItem = colorItem;
    this.colorSelector = colorSelector;
    this.itemLimit = itemLimit;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setColor(@Nullable String color);

  @Nullable
  public String getColor() {
    return mColor;
  }

  @NonNull
  public static ListItemColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; with attachToRoot true the item view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemColorsBinding>inflateInternal(inflater, R.layout.list_item_colors, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemColorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: no parent layout params are applied, and the caller must
    // attach the root view itself.
    return ViewDataBinding.<ListItemColorsBinding>inflateInternal(inflater, R.layout.list_item_colors, null, false, component);
  }

  public static ListItemColorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemColorsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated item view; the cast narrows the general ViewDataBinding the helper
    // returns.
    return (ListItemColorsBinding)bind(component, view, R.layout.list_item_colors);
  }
}
