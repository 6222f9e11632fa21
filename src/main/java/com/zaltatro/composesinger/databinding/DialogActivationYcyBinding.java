/*
 * Exposes the seven views of R.layout.dialog_activation_ycy as final fields: a top background
 * image, a title, a lock image, left and right success images, a code text and an activation text.
 * Callers get an instance through the inflate overloads, which create the view tree, or through
 * bind, which wraps a tree already inflated. The overloads without a component supply
 * DataBindingUtil's default component. The layout declares no variables, so the binding carries
 * only view references.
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
 * Binding for dialog_activation_ycy.
 */
public abstract class DialogActivationYcyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivTopBg;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.ImageView ivActivationLock;

  @NonNull
  public final android.widget.ImageView ivActivationSuccessLeft;

  @NonNull
  public final android.widget.ImageView ivActivationSuccessRight;

  @NonNull
  public final android.widget.TextView tvActivationCode;

  @NonNull
  public final android.widget.TextView tvActivation;

  /**
   * Parameters arrive in the order the subclass reads them from its bindings array, slots 1 to 7.
   * Swapping two views of the same type would still compile but would wire the wrong views to the
   * fields.
   */
  protected DialogActivationYcyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivTopBg,
      android.widget.TextView tvTitle,
      android.widget.ImageView ivActivationLock,
      android.widget.ImageView ivActivationSuccessLeft,
      android.widget.ImageView ivActivationSuccessRight,
      android.widget.TextView tvActivationCode,
      android.widget.TextView tvActivation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTopBg = ivTopBg;
    this.tvTitle = tvTitle;
    this.ivActivationLock = ivActivationLock;
    this.ivActivationSuccessLeft = ivActivationSuccessLeft;
    this.ivActivationSuccessRight = ivActivationSuccessRight;
    this.tvActivationCode = tvActivationCode;
    this.tvActivation = tvActivation;
  }

  @NonNull
  public static DialogActivationYcyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes R.layout.dialog_activation_ycy to inflateInternal, which inflates it and returns the
   * binding for that layout, typed by the explicit type argument.
   */
  @NonNull
  @Deprecated
  public static DialogActivationYcyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogActivationYcyBinding>inflateInternal(inflater, R.layout.dialog_activation_ycy, root, attachToRoot, component);
  }

  @NonNull
  public static DialogActivationYcyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogActivationYcyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogActivationYcyBinding>inflateInternal(inflater, R.layout.dialog_activation_ycy, null, false, component);
  }

  public static DialogActivationYcyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload for callers that pass their own component; the single-argument bind above uses the
   * default one.
   */
  @Deprecated
  public static DialogActivationYcyBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogActivationYcyBinding)bind(component, view, R.layout.dialog_activation_ycy);
  }
}
