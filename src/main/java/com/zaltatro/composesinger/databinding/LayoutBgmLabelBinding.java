/*
 * Declares the public side of the layout_bgm_label binding: one MissingCornerTextView, tvLabel,
 * and two bindable values, an Integer colour and a String text, that subclasses apply to it. Each
 * value has an abstract setter and a getter that returns the last stored reference. Static
 * factories inflate R.layout.layout_bgm_label or wrap an existing view. The plain forms add
 * DataBindingUtil.getDefaultComponent() before delegating.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

/**
 * Binding for layout_bgm_label.
 */
public abstract class LayoutBgmLabelBinding extends ViewDataBinding {
  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvLabel;

  /**
   * A boxed Integer, so it can be null; the subclass changes the text colour only when it is not
   * null.
   */
  @Bindable
  protected java.lang.Integer mLabelColor;

  @Bindable
  protected java.lang.String mLabelText;

  protected LayoutBgmLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLabel = tvLabel;
  }

  /**
   * The value ends up, once unboxed, as the int colour that TextView.setTextColor takes.
   */
  public abstract void setLabelColor(@Nullable java.lang.Integer labelColor);

  @Nullable
  public java.lang.Integer getLabelColor() {
    return mLabelColor;
  }

  /**
   * Implementations store the text and schedule a rebind, so the label shows it only after the
   * next binding pass.
   */
  public abstract void setLabelText(@Nullable java.lang.String labelText);

  @Nullable
  public java.lang.String getLabelText() {
    return mLabelText;
  }

  @NonNull
  public static LayoutBgmLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBgmLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBgmLabelBinding>inflateInternal(inflater, R.layout.layout_bgm_label, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBgmLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBgmLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBgmLabelBinding>inflateInternal(inflater, R.layout.layout_bgm_label, null, false, component);
  }

  public static LayoutBgmLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBgmLabelBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBgmLabelBinding)bind(component, view, R.layout.layout_bgm_label);
  }
}
