/*
 * Binds the layout_generate_ktv_production_status layout: it holds the layout's five child views
 * as public final fields and one int variable, mGenerateStatus, whose setter is left to the
 * subclass. Static inflate and bind factories create or attach an instance. Every overload ends in
 * ViewDataBinding.inflateInternal or bind with the same layout resource, and uses
 * DataBindingUtil's default component when none is given.
 */
package com.zaltatro.composesinger.databinding;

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

public abstract class LayoutGenerateKtvProductionStatusBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGenerateHeader;

  @NonNull
  public final TextView tvCancelGenerate;

  @NonNull
  public final TextView tvGenerateProgress;

  @NonNull
  public final TextView tvGenerateSongName;

  /**
   * Holds the status last passed to setGenerateStatus and stays 0 until that setter runs; the
   * subclass reads it on each binding pass.
   */
  @Bindable
  protected int mGenerateStatus;

  protected LayoutGenerateKtvProductionStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, ImageView ivGenerateHeader,
      TextView tvCancelGenerate, TextView tvGenerateProgress, TextView tvGenerateSongName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivGenerateHeader = ivGenerateHeader;
    this.tvCancelGenerate = tvCancelGenerate;
    this.tvGenerateProgress = tvGenerateProgress;
    this.tvGenerateSongName = tvGenerateSongName;
  }

  /**
   * Implementations store the value, mark the binding dirty and schedule a rebind, so the views
   * change on the next binding pass, not at once.
   */
  public abstract void setGenerateStatus(int generateStatus);

  public int getGenerateStatus() {
    return mGenerateStatus;
  }

  @NonNull
  public static LayoutGenerateKtvProductionStatusBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Goes through the component overload with no parent and attachToRoot false, so the root view
    // comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutGenerateKtvProductionStatusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutGenerateKtvProductionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only lends
    // layout params, and a null root gives none.
    return ViewDataBinding.<LayoutGenerateKtvProductionStatusBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.layout_generate_ktv_production_status, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutGenerateKtvProductionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutGenerateKtvProductionStatusBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.layout_generate_ktv_production_status, null, false, component);
  }

  public static LayoutGenerateKtvProductionStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGenerateKtvProductionStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of this layout, so the binding looked up for it is of
    // this type.
    return (LayoutGenerateKtvProductionStatusBinding)bind(component, view, com.zaltatro.composesinger.R.layout.layout_generate_ktv_production_status);
  }
}
