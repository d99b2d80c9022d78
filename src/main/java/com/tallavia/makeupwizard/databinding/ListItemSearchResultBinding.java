/*
 * Declares the nine views of a search result row, a Concept and a click listener, with inflate and
 * bind entry points for the list_item_search_result layout. The setters are abstract and are
 * implemented by the class the data binding library pairs with the layout.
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
import com.tallavia.makeupwizard.data.domain.Concept;

/**
 * Views of the list_item_search_result layout: the concept's image, brand, name, up to five shade swatches and the more-shades mark.
 */
public abstract class ListItemSearchResultBinding extends ViewDataBinding {
  /**
   * The swatches color1 to color5 are separate fields, so code that fills them reaches each one by
   * name, not by index.
   */
  @NonNull
  public final ImageView color1;

  @NonNull
  public final ImageView color2;

  @NonNull
  public final ImageView color3;

  @NonNull
  public final ImageView color4;

  @NonNull
  public final ImageView color5;

  @NonNull
  public final TextView itemBrand;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemLimit;

  @NonNull
  public final TextView itemName;

  /**
   * getConcept reads this field. Only the subclass's setter writes it, so the write also schedules
   * a rebind.
   */
  @Bindable
  protected Concept mConcept;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Parameters follow the field order: the colours first, then brand, image, limit mark and name.
   * Callers pass views already found in the inflated layout.
   */
  protected ListItemSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView color1,
      ImageView color2,
      ImageView color3,
      ImageView color4,
      ImageView color5,
      TextView itemBrand,
      ImageView itemImage,
      ImageView itemLimit,
      TextView itemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.itemBrand = itemBrand;
    this.itemImage = itemImage;
    this.itemLimit = itemLimit;
    this.itemName = itemName;
  }

  public abstract void setConcept(@Nullable Concept concept);

  @Nullable
  public Concept getConcept() {
    return mConcept;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ListItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; the deprecated overload below takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params and, when attachToRoot is true, also receives the row.
    return ViewDataBinding.<ListItemSearchResultBinding>inflateInternal(inflater, R.layout.list_item_search_result, root, attachToRoot, component);
  }

  public static ListItemSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a list_item_search_result layout, and the cast assumes the
    // binding found for it is of this type.
    return (ListItemSearchResultBinding)bind(component, view, R.layout.list_item_search_result);
  }
}
