/*
 * Gives typed, non-null handles to the eleven views of the dialog_generate_production_success
 * layout, along with static entry points that either inflate that layout or bind a view already
 * inflated from it. The abstract class only stores the view references. A concrete subclass finds
 * the views and passes them in through the protected constructor. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or the inherited bind with this layout id, and uses
 * DataBindingUtil's default component when the caller passes none.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;

public abstract class DialogGenerateProductionSuccessBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAgreeToPublish;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final PlayerProgressImageView ivPlay;

  @NonNull
  public final ImageView ivShareLineLeft;

  @NonNull
  public final ImageView ivShareLineRight;

  @NonNull
  public final RecyclerView rvShare;

  @NonNull
  public final TextView tvAgreeToPublish;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views are stored exactly as passed, so a subclass must supply them in this parameter order,
   * which is alphabetical by field name. _localFieldCount tells ViewDataBinding how many
   * observable fields it will track.
   */
  protected DialogGenerateProductionSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbAgreeToPublish, ImageView ivClose, ImageView ivCover,
      PlayerProgressImageView ivPlay, ImageView ivShareLineLeft, ImageView ivShareLineRight,
      RecyclerView rvShare, TextView tvAgreeToPublish, TextView tvShare, TextView tvTips,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAgreeToPublish = cbAgreeToPublish;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.ivShareLineLeft = ivShareLineLeft;
    this.ivShareLineRight = ivShareLineRight;
    this.rvShare = rvShare;
    this.tvAgreeToPublish = tvAgreeToPublish;
    this.tvShare = tvShare;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogGenerateProductionSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container until it is added
    // to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGenerateProductionSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogGenerateProductionSuccessBinding>inflateInternal(
        inflater, R.layout.dialog_generate_production_success, null, false, component);
  }

  @NonNull
  public static DialogGenerateProductionSuccessBinding inflate(
      @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGenerateProductionSuccessBinding inflate(
      @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // With attachToParent true the inflated root is added to parent; with false, parent only
    // supplies LayoutParams for the root.
    return ViewDataBinding.<DialogGenerateProductionSuccessBinding>inflateInternal(
        inflater, R.layout.dialog_generate_production_success, parent, attachToParent, component);
  }

  public static DialogGenerateProductionSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGenerateProductionSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which concrete binding is built for view, and the result is cast back
    // to this type.
    return (DialogGenerateProductionSuccessBinding)bind(component, view, R.layout.dialog_generate_production_success);
  }
}
