/*
 * Types the activity_teenager_password layout as a binding with a toolbar, three TextViews and an
 * EditText. All inflate overloads feed R.layout.activity_teenager_password into
 * ViewDataBinding.inflateInternal, and bind wraps an existing view. The overloads lacking a
 * component argument first fetch DataBindingUtil's default component. As a result, the overloads
 * differ only in how the parent is handled.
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
 * Binding for activity_teenager_password.
 */
public abstract class ActivityTeenagerPasswordBinding extends ViewDataBinding {
  /**
   * Same CustomerToolbar type as on the activity_teenager binding, but each binding holds its own
   * instance from its own tree.
   */
  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  @NonNull
  public final android.widget.TextView tvTeenagerOpenPassword;

  @NonNull
  public final android.widget.TextView tvTeenagerSettingPasswordTips;

  @NonNull
  public final android.widget.TextView tvTeenagerTitleKeepPasswordResetPassword;

  @NonNull
  public final android.widget.EditText pinTeenagerPassword;

  /**
   * The three TextView parameters share one type, so swapping them at a call site would compile
   * yet bind the wrong views. The subclass passes them from slots 2, 3 and 4, in that order.
   */
  protected ActivityTeenagerPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar,
      android.widget.TextView tvTeenagerOpenPassword,
      android.widget.TextView tvTeenagerSettingPasswordTips,
      android.widget.TextView tvTeenagerTitleKeepPasswordResetPassword,
      android.widget.EditText pinTeenagerPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvTeenagerOpenPassword = tvTeenagerOpenPassword;
    this.tvTeenagerSettingPasswordTips = tvTeenagerSettingPasswordTips;
    this.tvTeenagerTitleKeepPasswordResetPassword = tvTeenagerTitleKeepPasswordResetPassword;
    this.pinTeenagerPassword = pinTeenagerPassword;
  }

  @NonNull
  public static ActivityTeenagerPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. The inflation itself happens in the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeenagerPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When given, root supplies LayoutParams for the inflated root whether or not attachToRoot
    // adds it.
    return ViewDataBinding.<ActivityTeenagerPasswordBinding>inflateInternal(inflater, R.layout.activity_teenager_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTeenagerPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component and delegates to the parentless overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeenagerPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller receives a detached view tree.
    return ViewDataBinding.<ActivityTeenagerPasswordBinding>inflateInternal(inflater, R.layout.activity_teenager_password, null, false, component);
  }

  public static ActivityTeenagerPasswordBinding bind(@NonNull View view) {
    // Supplies the default component before delegating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTeenagerPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from activity_teenager_password. The library result is cast to this
    // type.
    return (ActivityTeenagerPasswordBinding)bind(component, view, R.layout.activity_teenager_password);
  }
}
