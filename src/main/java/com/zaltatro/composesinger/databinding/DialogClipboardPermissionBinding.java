/*
 * Binding for R.layout.dialog_clipboard_permission that exposes no view fields and no variables,
 * so it only serves to create or wrap the layout and reach its root. The inflate overloads build
 * the view tree, with or without a parent, and bind wraps a view already inflated from this
 * layout. Each overload without a component argument fills in DataBindingUtil's default component
 * and forwards to its deprecated counterpart.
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
 * Binding for dialog_clipboard_permission.
 */
public abstract class DialogClipboardPermissionBinding extends ViewDataBinding {
  /**
   * Takes only what ViewDataBinding needs, since the layout names no child views for this class to
   * hold.
   */
  protected DialogClipboardPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogClipboardPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClipboardPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogClipboardPermissionBinding>inflateInternal(inflater, R.layout.dialog_clipboard_permission, root, attachToRoot, component);
  }

  @NonNull
  public static DialogClipboardPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClipboardPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned binding's root is not attached to any parent.
    return ViewDataBinding.<DialogClipboardPermissionBinding>inflateInternal(inflater, R.layout.dialog_clipboard_permission, null, false, component);
  }

  public static DialogClipboardPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogClipboardPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogClipboardPermissionBinding)bind(component, view, R.layout.dialog_clipboard_permission);
  }
}
