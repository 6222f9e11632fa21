/*
 * Declares the public views of the layout_change_lyric_edit_button binding: the root LinearLayout
 * container, the ImageView ivIcon and the TextView tvText. It has no bindable variables, so
 * callers set the icon and text directly. Static factories either inflate
 * R.layout.layout_change_lyric_edit_button or wrap an already inflated view. The non-deprecated
 * forms supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which
 * reach inflateInternal or bind.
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
 * Binding for layout_change_lyric_edit_button.
 */
public abstract class LayoutChangeLyricEditButtonBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout container;

  @NonNull
  public final android.widget.ImageView ivIcon;

  @NonNull
  public final android.widget.TextView tvText;

  /**
   * The three views arrive in the order the subclass reads them from its bindings array. container
   * is the root itself, so it is the same view that getRoot returns.
   */
  protected LayoutChangeLyricEditButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout container,
      android.widget.ImageView ivIcon,
      android.widget.TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @NonNull
  public static LayoutChangeLyricEditButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutChangeLyricEditButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutChangeLyricEditButtonBinding>inflateInternal(inflater, R.layout.layout_change_lyric_edit_button, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutChangeLyricEditButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutChangeLyricEditButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the view with no parent, so layout parameters from the root element are not applied
    // until the caller adds it somewhere.
    return ViewDataBinding.<LayoutChangeLyricEditButtonBinding>inflateInternal(inflater, R.layout.layout_change_lyric_edit_button, null, false, component);
  }

  public static LayoutChangeLyricEditButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutChangeLyricEditButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutChangeLyricEditButtonBinding)bind(component, view, R.layout.layout_change_lyric_edit_button);
  }
}
