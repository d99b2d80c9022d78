/*
 * Declares the views and variables of a product row and the entry points that create it. inflate
 * builds the list_item_product layout, and bind attaches to a view already inflated from it. The
 * abstract setters are implemented by the class the data binding library pairs with this layout.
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
import com.tallavia.makeupwizard.data.domain.Product;

/**
 * Views of the list_item_product layout: the product's image, brand, name and colour.
 */
public abstract class ListItemProductBinding extends ViewDataBinding {
  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productBrand;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productColor;

  /**
   * The getters read these fields. Only the subclass's setters write them, so each write also
   * marks the views for rebinding.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected Product mProduct;

  /**
   * _localFieldCount is the number of observable values the subclass tracks; the four views arrive
   * already found in the inflated layout.
   */
  protected ListItemProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView productImage,
      TextView productBrand,
      TextView productName,
      TextView productColor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productImage = productImage;
    this.productBrand = productBrand;
    this.productName = productName;
    this.productColor = productColor;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setProduct(@Nullable Product product);

  @Nullable
  public Product getProduct() {
    return mProduct;
  }

  @NonNull
  public static ListItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent; the deprecated overload below takes one
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As in LayoutInflater.inflate, root supplies layout params and, when attachToRoot is true,
    // also receives the row.
    return ViewDataBinding.<ListItemProductBinding>inflateInternal(inflater, R.layout.list_item_product, root, attachToRoot, component);
  }

  public static ListItemProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a list_item_product layout, and the cast assumes the binding
    // found for it is of this type.
    return (ListItemProductBinding)bind(component, view, R.layout.list_item_product);
  }
}
