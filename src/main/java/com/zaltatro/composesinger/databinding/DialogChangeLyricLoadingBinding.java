/*
 * Gives typed access to the loading ImageView and the loading TextView of
 * R.layout.dialog_change_lyric_loading. The inflate overloads create the layout, with or without a
 * parent, and bind wraps a view already inflated. The forms without a component argument forward
 * DataBindingUtil's default component to the deprecated forms, which do the work through
 * ViewDataBinding. No variables are declared.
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
 * Binding for dialog_change_lyric_loading.
 */
public abstract class DialogChangeLyricLoadingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivLoading;

  @NonNull
  public final android.widget.TextView tvLoading;

  /**
   * _localFieldCount goes straight to ViewDataBinding; this layout's subclass passes 0 because it
   * observes no fields.
   */
  protected DialogChangeLyricLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivLoading,
      android.widget.TextView tvLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLoading = ivLoading;
    this.tvLoading = tvLoading;
  }

  @NonNull
  public static DialogChangeLyricLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot go unchanged to inflateInternal, so a null root with attachToRoot false
   * gives a detached view.
   */
  @NonNull
  @Deprecated
  public static DialogChangeLyricLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChangeLyricLoadingBinding>inflateInternal(inflater, R.layout.dialog_change_lyric_loading, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChangeLyricLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChangeLyricLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChangeLyricLoadingBinding>inflateInternal(inflater, R.layout.dialog_change_lyric_loading, null, false, component);
  }

  public static DialogChangeLyricLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up or creates the binding for the view against this layout id, then casts the result to
   * this type.
   */
  @Deprecated
  public static DialogChangeLyricLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogChangeLyricLoadingBinding)bind(component, view, R.layout.dialog_change_lyric_loading);
  }
}
