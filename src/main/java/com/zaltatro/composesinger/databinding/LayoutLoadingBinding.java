/*
 * Binds the layout_loading layout and exposes its loading image and text as final fields, with no
 * bindable variables. The inflate overloads without a component fill in DataBindingUtil's default
 * one, and all paths end in inflateInternal or bind with the layout_loading resource.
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

public abstract class LayoutLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvLoadingText;

  protected LayoutLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLoading, TextView tvLoadingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLoading = ivLoading;
    this.tvLoadingText = tvLoadingText;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with no parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null no parent supplies layout params, and attachToRoot has no effect.
    return ViewDataBinding.<LayoutLoadingBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.layout_loading, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadingBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.layout_loading, null, false, component);
  }

  public static LayoutLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind to this type, so the view has to be the root of
    // layout_loading.
    return (LayoutLoadingBinding)bind(component, view, com.zaltatro.composesinger.R.layout.layout_loading);
  }
}
