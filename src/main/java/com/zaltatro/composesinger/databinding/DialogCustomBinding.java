/*
 * Exposes the views of the dialog_custom layout and eight bindable values that can drive them:
 * title, content, two button labels, two text colours and two visibility switches. The setters are
 * abstract, so the subclass decides how each value reaches the views and when a rebind is
 * scheduled. The getters only read the protected backing fields. The static inflate and bind
 * overloads mirror each other, and those without a component forward to ones that use
 * DataBindingUtil's default component.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class DialogCustomBinding extends ViewDataBinding {
  @NonNull
  public final Group groupLeft;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MissingCornerTextView tvButtonLeft;

  @NonNull
  public final MissingCornerTextView tvButtonRight;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected String mButtonLeftText;

  @Bindable
  protected String mButtonRightText;

  @Bindable
  protected String mContent;

  @Bindable
  protected Integer mLeftTextColor;

  @Bindable
  protected Integer mRightTextColor;

  @Bindable
  protected Boolean mShowCloseIcon;

  @Bindable
  protected Boolean mShowLeftButton;

  @Bindable
  protected String mTitle;

  /**
   * Only six views get fields here; the bindable values start null and are filled later through
   * the setters.
   */
  protected DialogCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group groupLeft, ImageView ivClose, MissingCornerTextView tvButtonLeft,
      MissingCornerTextView tvButtonRight, TextView tvTips, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupLeft = groupLeft;
    this.ivClose = ivClose;
    this.tvButtonLeft = tvButtonLeft;
    this.tvButtonRight = tvButtonRight;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  /**
   * Callers should set values through these abstract setters rather than the fields, since the
   * subclass uses them to mark views for refresh.
   */
  public abstract void setButtonLeftText(@Nullable String buttonLeftText);

  @Nullable
  public String getButtonLeftText() {
    return mButtonLeftText;
  }

  public abstract void setButtonRightText(@Nullable String buttonRightText);

  @Nullable
  public String getButtonRightText() {
    return mButtonRightText;
  }

  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setLeftTextColor(@NonNull Integer leftTextColor);

  @NonNull
  public Integer getLeftTextColor() {
    return mLeftTextColor;
  }

  public abstract void setRightTextColor(@NonNull Integer rightTextColor);

  @NonNull
  public Integer getRightTextColor() {
    return mRightTextColor;
  }

  public abstract void setShowCloseIcon(@NonNull Boolean showCloseIcon);

  @NonNull
  public Boolean getShowCloseIcon() {
    return mShowCloseIcon;
  }

  public abstract void setShowLeftButton(@NonNull Boolean showLeftButton);

  @NonNull
  public Boolean getShowLeftButton() {
    return mShowLeftButton;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates dialog_custom under the given parent with the default component; attachToRoot
    // decides whether the tree is added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Resolves R.layout.dialog_custom to its binding; the type argument fixes the return type.
    return ViewDataBinding.<DialogCustomBinding>inflateInternal(inflater, R.layout.dialog_custom, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller must add getRoot() to a window or view tree.
    return ViewDataBinding.<DialogCustomBinding>inflateInternal(inflater, R.layout.dialog_custom, null, false, component);
  }

  public static DialogCustomBinding bind(@NonNull View view) {
    // Binds an already inflated dialog_custom root using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCustomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a dialog_custom layout.
    return (DialogCustomBinding)bind(component, view, R.layout.dialog_custom);
  }
}
