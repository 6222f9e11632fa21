/*
 * Binding base for the dialog_permission layout: it holds four views and six observable properties
 * (two colors and four strings) that a concrete subclass pushes into those views. Setters are
 * abstract so the subclass can mark the matching change dirty and schedule a rebind, while the
 * getters here just return the stored fields. The inflate and bind overloads all resolve
 * R.layout.dialog_permission and fall back to DataBindingUtil's default component.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class DialogPermissionBinding extends ViewDataBinding {
  /**
   * The button text is later set through the standard TextView text adapter, which works because
   * MissingCornerTextView is a TextView subtype.
   */
  @NonNull
  public final MissingCornerTextView tvButtonLeft;

  @NonNull
  public final MissingCornerTextView tvButtonRight;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected Integer mLeftTextColor;

  @Bindable
  protected Integer mRightTextColor;

  @Bindable
  protected String mContent;

  @Bindable
  protected String mButtonLeftText;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mButtonRightText;

  protected DialogPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MissingCornerTextView tvButtonLeft, MissingCornerTextView tvButtonRight, TextView tvTips,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvButtonLeft = tvButtonLeft;
    this.tvButtonRight = tvButtonRight;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  /**
   * Each getter returns its field directly, so a value reads back at once, before any rebind
   * reaches the views; before any setter call it returns null.
   */
  public abstract void setLeftTextColor(@Nullable Integer leftTextColor);

  @Nullable
  public Integer getLeftTextColor() {
    return mLeftTextColor;
  }

  public abstract void setRightTextColor(@Nullable Integer rightTextColor);

  @Nullable
  public Integer getRightTextColor() {
    return mRightTextColor;
  }

  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setButtonLeftText(@Nullable String buttonLeftText);

  @Nullable
  public String getButtonLeftText() {
    return mButtonLeftText;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setButtonRightText(@Nullable String buttonRightText);

  @Nullable
  public String getButtonRightText() {
    return mButtonRightText;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent with attachToParent false returns a detached root, which the caller must place,
    // for example as a dialog's content view.
    return ViewDataBinding.<DialogPermissionBinding>inflateInternal(inflater, R.layout.dialog_permission, null, false, component);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogPermissionBinding>inflateInternal(inflater, R.layout.dialog_permission, parent, attachToParent, component);
  }

  public static DialogPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be a root of this layout; the id picks the concrete binding, which is then cast to
    // this type.
    return (DialogPermissionBinding)bind(component, view, R.layout.dialog_permission);
  }
}
