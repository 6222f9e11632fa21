/*
 * Binding base for the dialog_score layout: six views, one of them a ConstraintLayout Group, and
 * eight observable properties (two colors, five strings and a Boolean) that a concrete subclass
 * can push into those views. Each property pairs an abstract setter, where the subclass can record
 * the change and schedule a rebind, with a getter here that returns the stored field. The inflate
 * and bind overloads resolve R.layout.dialog_score and fall back to DataBindingUtil's default
 * component.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class DialogScoreBinding extends ViewDataBinding {
  /**
   * A Group draws nothing itself; setting its visibility applies that visibility to every view it
   * references in the layout.
   */
  @NonNull
  public final Group groupLeft;

  @NonNull
  public final TextView tvButtonBottom;

  @NonNull
  public final TextView tvButtonMiddle;

  @NonNull
  public final TextView tvButtonTop;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Nullable Integer, so "no color set" stays distinct from every color value, including 0.
   */
  @Bindable
  protected Integer mBottomTextColor;

  @Bindable
  protected String mContent;

  @Bindable
  protected String mButtonMiddleText;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mButtonTopText;

  /**
   * Boxed Boolean, so it has three states: null until set, then true or false. A subclass that
   * unboxes it must handle null first.
   */
  @Bindable
  protected Boolean mShowLeftButton;

  @Bindable
  protected String mButtonBottomText;

  @Bindable
  protected Integer mTopTextColor;

  protected DialogScoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group groupLeft, TextView tvButtonBottom, TextView tvButtonMiddle, TextView tvButtonTop,
      TextView tvTips, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupLeft = groupLeft;
    this.tvButtonBottom = tvButtonBottom;
    this.tvButtonMiddle = tvButtonMiddle;
    this.tvButtonTop = tvButtonTop;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  public abstract void setBottomTextColor(@Nullable Integer bottomTextColor);

  @Nullable
  public Integer getBottomTextColor() {
    return mBottomTextColor;
  }

  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setButtonMiddleText(@Nullable String buttonMiddleText);

  @Nullable
  public String getButtonMiddleText() {
    return mButtonMiddleText;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setButtonTopText(@Nullable String buttonTopText);

  @Nullable
  public String getButtonTopText() {
    return mButtonTopText;
  }

  public abstract void setShowLeftButton(@Nullable Boolean showLeftButton);

  /**
   * Returns the stored field without triggering any rebind, so it reflects the last setter call
   * even if the views have not caught up.
   */
  @Nullable
  public Boolean getShowLeftButton() {
    return mShowLeftButton;
  }

  public abstract void setButtonBottomText(@Nullable String buttonBottomText);

  @Nullable
  public String getButtonBottomText() {
    return mButtonBottomText;
  }

  public abstract void setTopTextColor(@Nullable Integer topTextColor);

  @Nullable
  public Integer getTopTextColor() {
    return mTopTextColor;
  }

  @NonNull
  public static DialogScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToParent false return a detached root with no container LayoutParams.
    return ViewDataBinding.<DialogScoreBinding>inflateInternal(inflater, R.layout.dialog_score, null, false, component);
  }

  @NonNull
  public static DialogScoreBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScoreBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // parent supplies LayoutParams for the root, and the root is added to it only when
    // attachToParent is true.
    return ViewDataBinding.<DialogScoreBinding>inflateInternal(inflater, R.layout.dialog_score, parent, attachToParent, component);
  }

  public static DialogScoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogScoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the concrete binding created for view, which must be a root of
    // dialog_score; the result is cast to this type.
    return (DialogScoreBinding)bind(component, view, R.layout.dialog_score);
  }
}
