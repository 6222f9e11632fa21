/*
 * Gives typed access to the two named views of the fragment_main layout, a ViewPager2 and a
 * LinearLayout. A subclass passes them to the protected constructor, which keeps them in final
 * fields. The inflate and bind overloads form a chain. Each shorter overload adds the default
 * binding component and forwards to a longer one, and the longest passes fragment_main to the
 * library.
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
 * Binding for fragment_main.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  /**
   * Fixed after construction and non-null for the binding's lifetime.
   */
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pagerMain;

  @NonNull
  public final android.widget.LinearLayout llMainTab;

  /**
   * pagerMain and llMainTab must be the views in slots 1 and 2 of the subclass's bindings array.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.viewpager2.widget.ViewPager2 pagerMain,
      android.widget.LinearLayout llMainTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerMain = pagerMain;
    this.llMainTab = llMainTab;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the view is added to root. Otherwise root only provides layout
    // parameters.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view is unattached and has no parent layout parameters.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from fragment_main.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
