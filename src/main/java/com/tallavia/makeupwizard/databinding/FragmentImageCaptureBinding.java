/*
 * Exposes the views of the image capture layout as typed final fields and holds a CameraViewModel
 * as the layout's variable. Every static inflate and bind method ends in the ViewDataBinding
 * helpers with R.layout.fragment_image_capture, either with the default DataBindingComponent or
 * with one the caller passes. The concrete subclass looks up the view instances and passes them to
 * the constructor, and it also decides what setVm does. Callers use inflate to create the view
 * hierarchy and bind when a view from this layout already exists.
 */
package com.tallavia.makeupwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.ui.camera.CameraViewModel;
import com.tallavia.makeupwizard.util.customview.ORTextView;

/**
 * Fields are final and set once in the constructor, so a binding instance stays tied to the one
 * view tree it was built from.
 */
public abstract class FragmentImageCaptureBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionContainer;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView imageCaptured;

  @NonNull
  public final ORTextView infoTv;

  @NonNull
  public final ImageButton saveButton;

  @NonNull
  public final ORTextView saveText;

  @NonNull
  public final MaterialCardView savedImageCv;

  @NonNull
  public final ImageView savedImageIv;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ORTextView shareText;

  @Bindable
  protected CameraViewModel mVm;

  /**
   * Views arrive in the same order as the fields are declared; the subclass casts each one out of
   * its mapped bindings array, and _localFieldCount tells the base class how many observable
   * fields it must track.
   */
  protected FragmentImageCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionContainer, ImageView closeButton, Guideline guidelineLeft,
      Guideline guidelineMiddle, Guideline guidelineRight, ImageView imageCaptured,
      ORTextView infoTv, ImageButton saveButton, ORTextView saveText, MaterialCardView savedImageCv,
      ImageView savedImageIv, ImageButton shareButton, ORTextView shareText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionContainer = actionContainer;
    this.closeButton = closeButton;
    this.guidelineLeft = guidelineLeft;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineRight = guidelineRight;
    this.imageCaptured = imageCaptured;
    this.infoTv = infoTv;
    this.saveButton = saveButton;
    this.saveText = saveText;
    this.savedImageCv = savedImageCv;
    this.savedImageIv = savedImageIv;
    this.shareButton = shareButton;
    this.shareText = shareText;
  }

  /**
   * Abstract so the concrete binding decides how storing a view model relates to rebinding the
   * views.
   */
  public abstract void setVm(@Nullable CameraViewModel vm);

  @Nullable
  public CameraViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentImageCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent so callers need not pass one; when attachToRoot is
    // true the inflated hierarchy is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.fragment_image_capture selects the layout, so the returned binding always matches
    // this class's fields.
    return ViewDataBinding.<FragmentImageCaptureBinding>inflateInternal(inflater, R.layout.fragment_image_capture, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentImageCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so no parent layout params are applied and the
    // caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentImageCaptureBinding>inflateInternal(inflater, R.layout.fragment_image_capture, null, false, component);
  }

  public static FragmentImageCaptureBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImageCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type because the base helper returns a general ViewDataBinding
    // for the layout id.
    return (FragmentImageCaptureBinding)bind(component, view, R.layout.fragment_image_capture);
  }
}
