/*
 * Exposes the views of the product detail layout as typed final fields and holds a CameraViewModel
 * as the layout's variable. The static inflate and bind overloads all reach the ViewDataBinding
 * helpers with R.layout.fragment_product_detail, either with the default DataBindingComponent or
 * with one the caller supplies. The concrete subclass looks up each view and passes it to the
 * constructor, and it implements setVm. Use inflate to build the hierarchy and bind when a view
 * from this layout already exists.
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
import androidx.recyclerview.widget.RecyclerView;

import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.ui.camera.CameraViewModel;
import com.tallavia.makeupwizard.util.customview.MaxHeightScrollView;
import com.tallavia.makeupwizard.util.customview.ORMaterialButton;
import com.tallavia.makeupwizard.util.customview.ORTextView;

/**
 * Fields are final and assigned once in the constructor, so each binding stays attached to the
 * single view tree it was created for.
 */
public abstract class FragmentProductDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView colorList;

  @NonNull
  public final MaxHeightScrollView descriptionSv;

  @NonNull
  public final ORTextView newsTv;

  @NonNull
  public final ORMaterialButton tallaviaButton;

  @NonNull
  public final TextView productBrandTv;

  @NonNull
  public final TextView productColorAndIdTv;

  @NonNull
  public final TextView productDescriptionTv;

  @NonNull
  public final ImageView productIv;

  @NonNull
  public final TextView productNameTv;

  @NonNull
  public final TextView productPriceTv;

  @Bindable
  protected CameraViewModel mVm;

  /**
   * Views come in the same order as the fields are declared; the subclass casts them from its
   * mapped bindings array, and _localFieldCount sets how many observable fields the base class
   * tracks.
   */
  protected FragmentProductDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView closeButton, RecyclerView colorList,
      MaxHeightScrollView descriptionSv, ORTextView newsTv, ORMaterialButton tallaviaButton,
      TextView productBrandTv, TextView productColorAndIdTv, TextView productDescriptionTv,
      ImageView productIv, TextView productNameTv, TextView productPriceTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.colorList = colorList;
    this.descriptionSv = descriptionSv;
    this.newsTv = newsTv;
    this.tallaviaButton = tallaviaButton;
    this.productBrandTv = productBrandTv;
    this.productColorAndIdTv = productColorAndIdTv;
    this.productDescriptionTv = productDescriptionTv;
    this.productIv = productIv;
    this.productNameTv = productNameTv;
    this.productPriceTv = productPriceTv;
  }

  /**
   * Abstract so the concrete binding controls how storing the view model affects rebinding.
   */
  public abstract void setVm(@Nullable CameraViewModel vm);

  @Nullable
  public CameraViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent; with attachToRoot true the new hierarchy is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.fragment_product_detail fixes which layout is inflated, so the result always
    // carries these fields.
    return ViewDataBinding.<FragmentProductDetailBinding>inflateInternal(inflater, R.layout.fragment_product_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means no parent layout params are applied, and the
    // caller must attach the root view.
    return ViewDataBinding.<FragmentProductDetailBinding>inflateInternal(inflater, R.layout.fragment_product_detail, null, false, component);
  }

  public static FragmentProductDetailBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast needed because the base helper returns a general ViewDataBinding for the layout id.
    return (FragmentProductDetailBinding)bind(component, view, R.layout.fragment_product_detail);
  }
}
