/*
 * Declares the public side of the user tab binding: two TextViews, tvTabText and tvTabCount, with
 * no bindable variables, so callers set their content directly. Static factories either inflate
 * R.layout.item_user_tab_view or wrap an existing view. The non-deprecated forms only add
 * DataBindingUtil.getDefaultComponent() and delegate.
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
 * Binding for item_user_tab_view.
 */
public abstract class ItemUserTabViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTabText;

  @NonNull
  public final android.widget.TextView tvTabCount;

  /**
   * Subclasses pass both TextViews as found in the inflated tree, and _localFieldCount goes to the
   * base class unchanged.
   */
  protected ItemUserTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvTabText,
      android.widget.TextView tvTabCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTabText = tvTabText;
    this.tvTabCount = tvTabCount;
  }

  @NonNull
  public static ItemUserTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root only supplies layout parameters unless attachToRoot is true, in which case the inflated
    // view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUserTabViewBinding>inflateInternal(inflater, R.layout.item_user_tab_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUserTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUserTabViewBinding>inflateInternal(inflater, R.layout.item_user_tab_view, null, false, component);
  }

  public static ItemUserTabViewBinding bind(@NonNull View view) {
    // Uses the default component, so a view bound this way gets whatever DataBindingUtil currently
    // holds as the default.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserTabViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUserTabViewBinding)bind(component, view, R.layout.item_user_tab_view);
  }
}
