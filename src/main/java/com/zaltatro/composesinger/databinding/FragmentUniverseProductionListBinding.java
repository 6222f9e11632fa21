/*
 * Gives typed, non-null access to the refresh header, the SmartRefreshLayout and the RecyclerView
 * of the fragment_universe_production_list layout. It also provides static ways to obtain a
 * binding. The short inflate and bind overloads fill in DataBindingUtil.getDefaultComponent() and
 * forward to the overloads that take a component. Those either inflate the layout through
 * ViewDataBinding.inflateInternal or wrap a view that already exists. A subclass such as
 * FragmentUniverseProductionListBindingImpl finds the views and hands them to the protected
 * constructor, so the fields are fixed once the binding is built.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.GSingerRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentUniverseProductionListBinding extends ViewDataBinding {
  @NonNull
  public final GSingerRefreshHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshProduction;

  @NonNull
  public final RecyclerView rvProduction;

  /**
   * The views arrive already found and cast. _localFieldCount goes to ViewDataBinding unchanged,
   * and the shown subclass passes 0 because it observes no fields.
   */
  protected FragmentUniverseProductionListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GSingerRefreshHeader refreshHeader,
      SmartRefreshLayout refreshProduction, RecyclerView rvProduction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshHeader = refreshHeader;
    this.refreshProduction = refreshProduction;
    this.rvProduction = rvProduction;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root, as LayoutInflater.inflate does.
   * root may be null.
   */
  @NonNull
  public static FragmentUniverseProductionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUniverseProductionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUniverseProductionListBinding>inflateInternal(inflater, R.layout.fragment_universe_production_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root view gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentUniverseProductionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUniverseProductionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUniverseProductionListBinding>inflateInternal(inflater, R.layout.fragment_universe_production_list, null, false, component);
  }

  public static FragmentUniverseProductionListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root of a fragment_universe_production_list layout.
   */
  @Deprecated
  public static FragmentUniverseProductionListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentUniverseProductionListBinding)bind(component, view, R.layout.fragment_universe_production_list);
  }
}
