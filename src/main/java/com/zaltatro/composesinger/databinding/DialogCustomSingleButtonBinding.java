/*
 * Exposes the three views of dialog_custom_single_button and two bindable strings, content and
 * button text, for the subclass to push into them. Setters are abstract and getters read the
 * backing fields. The static inflate and bind overloads without a component delegate to ones that
 * take DataBindingUtil's default component.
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

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class DialogCustomSingleButtonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final MissingCornerTextView tvButton;

  @NonNull
  public final TextView tvContent;

  /**
   * Backing value for setContent, null until a setter runs.
   */
  @Bindable
  protected String mContent;

  @Bindable
  protected String mButtonText;

  /**
   * Fields are assigned once here; the bindable strings start null.
   */
  protected DialogCustomSingleButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, MissingCornerTextView tvButton, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvButton = tvButton;
    this.tvContent = tvContent;
  }

  /**
   * Abstract so that the subclass can mark the content view for refresh when the value changes.
   */
  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setButtonText(@Nullable String buttonText);

  @Nullable
  public String getButtonText() {
    return mButtonText;
  }

  @NonNull
  public static DialogCustomSingleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCustomSingleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_custom_single_button; with attachToRoot false, a non-null root
    // still supplies layout params.
    return ViewDataBinding.<DialogCustomSingleButtonBinding>inflateInternal(inflater, R.layout.dialog_custom_single_button, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCustomSingleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCustomSingleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation, so the caller must place getRoot() into a hierarchy.
    return ViewDataBinding.<DialogCustomSingleButtonBinding>inflateInternal(inflater, R.layout.dialog_custom_single_button, null, false, component);
  }

  public static DialogCustomSingleButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCustomSingleButtonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast expects view to be the root of this layout.
    return (DialogCustomSingleButtonBinding)bind(component, view, R.layout.dialog_custom_single_button);
  }
}
