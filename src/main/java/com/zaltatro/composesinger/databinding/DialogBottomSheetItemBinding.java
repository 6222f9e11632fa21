/*
 * Binding for R.layout.dialog_bottom_sheet_item, with a title TextView, an item RecyclerView, a
 * cancel Group and a cancel TextView, plus one bindable variable, titleText. The field mTitleText
 * holds the value, getTitleText reads it, and the subclass implements setTitleText to store the
 * value, mark it dirty and rebind the title. Instances come from the inflate overloads or from
 * bind on an existing view. The overloads without a component use DataBindingUtil's default.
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
 * Binding for dialog_bottom_sheet_item.
 */
public abstract class DialogBottomSheetItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvItem;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupCancel;

  @NonNull
  public final android.widget.TextView tvCancel;

  @Bindable
  protected java.lang.String mTitleText;

  protected DialogBottomSheetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvTitle,
      androidx.recyclerview.widget.RecyclerView rvItem,
      androidx.constraintlayout.widget.Group groupCancel,
      android.widget.TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.rvItem = rvItem;
    this.groupCancel = groupCancel;
    this.tvCancel = tvCancel;
  }

  /**
   * Calling this schedules the title to be redrawn; the text is not applied until the next
   * executeBindings pass.
   */
  public abstract void setTitleText(@Nullable java.lang.String titleText);

  /**
   * Returns the stored value, which is null before any set and after setTitleText(null).
   */
  @Nullable
  public java.lang.String getTitleText() {
    return mTitleText;
  }

  @NonNull
  public static DialogBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBottomSheetItemBinding>inflateInternal(inflater, R.layout.dialog_bottom_sheet_item, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBottomSheetItemBinding>inflateInternal(inflater, R.layout.dialog_bottom_sheet_item, null, false, component);
  }

  public static DialogBottomSheetItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomSheetItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBottomSheetItemBinding)bind(component, view, R.layout.dialog_bottom_sheet_item);
  }
}
