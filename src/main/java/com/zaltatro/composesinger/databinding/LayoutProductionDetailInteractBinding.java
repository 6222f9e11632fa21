/*
 * Binds the layout_production_detail_interact layout and holds its icon and text view as final
 * fields, with no bindable variables. Callers obtain it through the inflate overloads or bind. The
 * overloads without a component fill in DataBindingUtil's default one before they reach
 * inflateInternal or ViewDataBinding.bind with the same layout resource.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutProductionDetailInteractBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivInteract;

  @NonNull
  public final TextView tvInteract;

  /**
   * The subclass supplies views already taken from the inflated hierarchy; this constructor hands
   * the binding state to ViewDataBinding and then only stores them.
   */
  protected LayoutProductionDetailInteractBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivInteract, TextView tvInteract) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivInteract = ivInteract;
    this.tvInteract = tvInteract;
  }

  @NonNull
  public static LayoutProductionDetailInteractBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutProductionDetailInteractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutProductionDetailInteractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; with attachToRoot false, a non-null root only lends layout params to the
    // new root view.
    return ViewDataBinding.<LayoutProductionDetailInteractBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.layout_production_detail_interact, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutProductionDetailInteractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutProductionDetailInteractBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.layout_production_detail_interact, null, false, component);
  }

  public static LayoutProductionDetailInteractBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProductionDetailInteractBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of layout_production_detail_interact; the cast assumes the binding
    // found for that view is of this type.
    return (LayoutProductionDetailInteractBinding)bind(component, view, com.zaltatro.composesinger.R.layout.layout_production_detail_interact);
  }
}
