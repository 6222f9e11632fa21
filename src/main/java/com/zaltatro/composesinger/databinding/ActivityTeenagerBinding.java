/*
 * Types the activity_teenager layout as a binding with three views: a CustomerToolbar, a plain
 * TextView and an AlphaTextView. The static inflate methods hand R.layout.activity_teenager to
 * ViewDataBinding.inflateInternal, and bind wraps an existing view. Overloads without a component
 * pass DataBindingUtil's default one, so every route ends in one of those two calls.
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
 * Binding for activity_teenager.
 */
public abstract class ActivityTeenagerBinding extends ViewDataBinding {
  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  @NonNull
  public final android.widget.TextView tvTeenagerNoOpen;

  @NonNull
  public final com.zaltatro.composesinger.widgets.AlphaTextView tvOpenTeenager;

  /**
   * Fields are assigned in parameter order. The subclass supplies them from bindings slots 1 to 3
   * in that same order.
   */
  protected ActivityTeenagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar,
      android.widget.TextView tvTeenagerNoOpen,
      com.zaltatro.composesinger.widgets.AlphaTextView tvOpenTeenager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvTeenagerNoOpen = tvTeenagerNoOpen;
    this.tvOpenTeenager = tvOpenTeenager;
  }

  @NonNull
  public static ActivityTeenagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and leaves the parent handling to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeenagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root, LayoutInflater ignores attachToRoot and the tree comes back unattached.
    return ViewDataBinding.<ActivityTeenagerBinding>inflateInternal(inflater, R.layout.activity_teenager, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTeenagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTeenagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent, so the root element's layout_ attributes have no parent to
    // produce LayoutParams from.
    return ViewDataBinding.<ActivityTeenagerBinding>inflateInternal(inflater, R.layout.activity_teenager, null, false, component);
  }

  public static ActivityTeenagerBinding bind(@NonNull View view) {
    // Uses the default component, then delegates to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTeenagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned object is cast to ActivityTeenagerBinding, the type tied to activity_teenager.
    return (ActivityTeenagerBinding)bind(component, view, R.layout.activity_teenager);
  }
}
