/*
 * Holds typed references to the tip TextView and the RecyclerView of
 * R.layout.dialog_activation_share_code_list, and builds them by inflating or binding that layout.
 * The inflate and bind overloads without a component pass DataBindingUtil's default component to
 * the overloads that take one. Those overloads hand the work to ViewDataBinding's inflateInternal
 * or bind. A subclass supplies the views through the protected constructor.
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
 * Binding for dialog_activation_share_code_list.
 */
public abstract class DialogActivationShareCodeListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTips;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvList;

  /**
   * Stores the views that a subclass resolved from the inflated tree. The fields are final, so
   * they point at the same views for the life of the binding.
   */
  protected DialogActivationShareCodeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvTips,
      androidx.recyclerview.widget.RecyclerView rvList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTips = tvTips;
    this.rvList = rvList;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters. A null root is accepted.
   */
  @NonNull
  public static DialogActivationShareCodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogActivationShareCodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogActivationShareCodeListBinding>inflateInternal(inflater, R.layout.dialog_activation_share_code_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, because the overload below passes null and false, so the root view
   * comes back unattached.
   */
  @NonNull
  public static DialogActivationShareCodeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogActivationShareCodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogActivationShareCodeListBinding>inflateInternal(inflater, R.layout.dialog_activation_share_code_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the overload below casts the result to this
   * type for dialog_activation_share_code_list.
   */
  public static DialogActivationShareCodeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogActivationShareCodeListBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogActivationShareCodeListBinding)bind(component, view, R.layout.dialog_activation_share_code_list);
  }
}
