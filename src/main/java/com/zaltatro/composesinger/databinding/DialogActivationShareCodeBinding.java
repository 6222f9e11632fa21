/*
 * Types the dialog_activation_share_code layout as a binding with a code TextView, five ImageView
 * share targets and a cancel TextView. All inflate overloads pass
 * R.layout.dialog_activation_share_code to ViewDataBinding.inflateInternal, and bind wraps an
 * existing view. Overloads without a component fetch DataBindingUtil's default component first, so
 * every route reaches one of those two library calls.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

/**
 * Binding for dialog_activation_share_code.
 */
public abstract class DialogActivationShareCodeBinding extends ViewDataBinding {
  /**
   * TextView for the code. Setting its content is left to callers, since this binding evaluates no
   * expressions.
   */
  @NonNull
  public final android.widget.TextView tvActivationCode;

  @NonNull
  public final android.widget.ImageView ivOneKeyWechat;

  @NonNull
  public final android.widget.ImageView ivOneKeyMoment;

  @NonNull
  public final android.widget.ImageView ivOneKeyQq;

  @NonNull
  public final android.widget.ImageView ivOneKeyQqZone;

  @NonNull
  public final android.widget.ImageView ivOneKeyCopyLink;

  @NonNull
  public final android.widget.TextView tvCancel;

  /**
   * Five consecutive ImageView parameters share one type, so only position separates
   * ivOneKeyWechat, ivOneKeyMoment, ivOneKeyQq, ivOneKeyQqZone and ivOneKeyCopyLink. The subclass
   * passes slots 2 to 6 in exactly that order.
   */
  protected DialogActivationShareCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvActivationCode,
      android.widget.ImageView ivOneKeyWechat,
      android.widget.ImageView ivOneKeyMoment,
      android.widget.ImageView ivOneKeyQq,
      android.widget.ImageView ivOneKeyQqZone,
      android.widget.ImageView ivOneKeyCopyLink,
      android.widget.TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvActivationCode = tvActivationCode;
    this.ivOneKeyWechat = ivOneKeyWechat;
    this.ivOneKeyMoment = ivOneKeyMoment;
    this.ivOneKeyQq = ivOneKeyQq;
    this.ivOneKeyQqZone = ivOneKeyQqZone;
    this.ivOneKeyCopyLink = ivOneKeyCopyLink;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static DialogActivationShareCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component. Inflation happens in the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogActivationShareCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root only supplies LayoutParams and the tree is
    // returned unattached.
    return ViewDataBinding.<DialogActivationShareCodeBinding>inflateInternal(inflater, R.layout.dialog_activation_share_code, root, attachToRoot, component);
  }

  @NonNull
  public static DialogActivationShareCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogActivationShareCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving the caller to place the returned root
    // view.
    return ViewDataBinding.<DialogActivationShareCodeBinding>inflateInternal(inflater, R.layout.dialog_activation_share_code, null, false, component);
  }

  public static DialogActivationShareCodeBinding bind(@NonNull View view) {
    // Uses the default component, then delegates to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogActivationShareCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_activation_share_code.
    return (DialogActivationShareCodeBinding)bind(component, view, R.layout.dialog_activation_share_code);
  }
}
