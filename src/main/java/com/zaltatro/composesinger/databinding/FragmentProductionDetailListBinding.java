/*
 * Binds the fragment_production_detail_list layout, holding its toolbar and recycler list as final
 * fields assigned in the constructor. The inflate overloads build the view tree from that layout,
 * while bind attaches to a view that already exists. Overloads without a component use the default
 * binding component and delegate to the deprecated variant that accepts one.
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
 * Binding for fragment_production_detail_list.
 */
public abstract class FragmentProductionDetailListBinding extends ViewDataBinding {
  /**
   * The toolbar view, set once in the constructor and never null afterward.
   */
  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvProduction;

  /**
   * super runs before any field is stored, as Java requires, so the base binding state exists
   * before the views are kept.
   */
  protected FragmentProductionDetailListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar,
      androidx.recyclerview.widget.RecyclerView rvProduction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.rvProduction = rvProduction;
  }

  @NonNull
  public static FragmentProductionDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater rules: with true the view is added to root, otherwise
    // root only provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductionDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates fragment_production_detail_list, so the type of the result matches the
    // layout.
    return ViewDataBinding.<FragmentProductionDetailListBinding>inflateInternal(inflater, R.layout.fragment_production_detail_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductionDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductionDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller adds the root view to a container.
    return ViewDataBinding.<FragmentProductionDetailListBinding>inflateInternal(inflater, R.layout.fragment_production_detail_list, null, false, component);
  }

  public static FragmentProductionDetailListBinding bind(@NonNull View view) {
    // Delegates with the default component to the overload that does the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductionDetailListBinding bind(@NonNull View view, @Nullable Object component) {
    // Correct only for views inflated from fragment_production_detail_list, because that layout id
    // chooses the binding class behind the cast.
    return (FragmentProductionDetailListBinding)bind(component, view, R.layout.fragment_production_detail_list);
  }
}
