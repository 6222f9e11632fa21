/*
 * Binding for R.layout.dialog_change_lyric_progress, exposing a progress TextView, a
 * CustomCircleProgressBar and a cancel TextView, plus one bindable Integer, progress. mProgress
 * holds the value and getProgress reads it. The subclass implements setProgress to store the value
 * and refresh the progress text. Callers get an instance from the inflate overloads or from bind,
 * and the overloads without a component use DataBindingUtil's default.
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
 * Binding for dialog_change_lyric_progress.
 */
public abstract class DialogChangeLyricProgressBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvProgress;

  /**
   * The subclass passes this view in from slot 2. No binding expression writes to it, so the code
   * that uses the binding sets its state.
   */
  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomCircleProgressBar pbCircle;

  @NonNull
  public final android.widget.TextView tvCancel;

  /**
   * Boxed, so it can be null: the text shown for null is empty, while 0 shows as 0%.
   */
  @Bindable
  protected java.lang.Integer mProgress;

  protected DialogChangeLyricProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvProgress,
      com.zaltatro.composesinger.widgets.CustomCircleProgressBar pbCircle,
      android.widget.TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvProgress = tvProgress;
    this.pbCircle = pbCircle;
    this.tvCancel = tvCancel;
  }

  /**
   * Implementations store the value and request a rebind; the text changes on the next binding
   * pass.
   */
  public abstract void setProgress(@Nullable java.lang.Integer progress);

  @Nullable
  public java.lang.Integer getProgress() {
    return mProgress;
  }

  @NonNull
  public static DialogChangeLyricProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChangeLyricProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChangeLyricProgressBinding>inflateInternal(inflater, R.layout.dialog_change_lyric_progress, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChangeLyricProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChangeLyricProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChangeLyricProgressBinding>inflateInternal(inflater, R.layout.dialog_change_lyric_progress, null, false, component);
  }

  public static DialogChangeLyricProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChangeLyricProgressBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogChangeLyricProgressBinding)bind(component, view, R.layout.dialog_change_lyric_progress);
  }
}
