/*
 * Exposes the refresh container and list of the fragment_search_production layout as typed fields,
 * together with static factories that inflate that layout or bind an existing view. The overloads
 * without a component fetch DataBindingUtil's default component and delegate to the deprecated
 * overloads. Those all pass R.layout.fragment_search_production to inflateInternal or the base
 * bind, and return the concrete subclass behind this type.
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
 * Binding for fragment_search_production.
 */
public abstract class FragmentSearchProductionBinding extends ViewDataBinding {
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshProduction;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvProduction;

  /**
   * Stores the views handed over by the subclass, which finds them in the inflated tree;
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected FragmentSearchProductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshProduction,
      androidx.recyclerview.widget.RecyclerView rvProduction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshProduction = refreshProduction;
    this.rvProduction = rvProduction;
  }

  @NonNull
  public static FragmentSearchProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The new root is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchProductionBinding>inflateInternal(inflater, R.layout.fragment_search_production, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchProductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root stays detached and gets no
    // layout params from a parent.
    return ViewDataBinding.<FragmentSearchProductionBinding>inflateInternal(inflater, R.layout.fragment_search_production, null, false, component);
  }

  /**
   * Builds a binding over a view already inflated from this layout, using the default component.
   */
  public static FragmentSearchProductionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchProductionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchProductionBinding)bind(component, view, R.layout.fragment_search_production);
  }
}
