/*
 * Holds the two views of the main-tab item layout, an icon and a label. Static entry points either
 * inflate item_main_tab_view or attach to a view already inflated from it. Every overload without
 * a component argument forwards to the variant taking DataBindingUtil.getDefaultComponent(), so
 * inflateInternal and the base bind do the real work and pick the concrete binding class.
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
 * Binding for item_main_tab_view.
 */
public abstract class ItemMainTabViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivTabIcon;

  @NonNull
  public final android.widget.TextView tvTabText;

  /**
   * The subclass has already looked up these views, so the final fields are set once and never
   * change.
   */
  protected ItemMainTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivTabIcon,
      android.widget.TextView tvTabText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTabIcon = ivTabIcon;
    this.tvTabText = tvTabText;
  }

  @NonNull
  public static ItemMainTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMainTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMainTabViewBinding>inflateInternal(inflater, R.layout.item_main_tab_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMainTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the returned root to
    // a container itself.
    return ViewDataBinding.<ItemMainTabViewBinding>inflateInternal(inflater, R.layout.item_main_tab_view, null, false, component);
  }

  public static ItemMainTabViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainTabViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for item_main_tab_view, and the result is narrowed to
    // this type.
    return (ItemMainTabViewBinding)bind(component, view, R.layout.item_main_tab_view);
  }
}
