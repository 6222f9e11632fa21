/*
 * Gives typed access to the three named views of the reviewing-production card list layout: a
 * CustomerToolbar, a SmartRefreshLayout and a RecyclerView. The inflate overloads build the view
 * tree from R.layout.fragment_reviewing_production_card_list through inflateInternal, and they
 * supply DataBindingUtil's default component when none is given. bind instead adopts a root
 * already inflated from that layout. The fields are final and are set only in the protected
 * constructor, so one instance always refers to the same views.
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
 * Binding for fragment_reviewing_production_card_list.
 */
public abstract class FragmentReviewingProductionCardListBinding extends ViewDataBinding {
  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshProduction;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvProduction;

  /**
   * The concrete class passes the views already cast, in exactly this order.
   */
  protected FragmentReviewingProductionCardListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar,
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshProduction,
      androidx.recyclerview.widget.RecyclerView rvProduction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.refreshProduction = refreshProduction;
    this.rvProduction = rvProduction;
  }

  @NonNull
  public static FragmentReviewingProductionCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A shortcut for the parent-aware inflate that uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReviewingProductionCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the tree comes back unattached, though root still supplies its
    // layout params.
    return ViewDataBinding.<FragmentReviewingProductionCardListBinding>inflateInternal(inflater, R.layout.fragment_reviewing_production_card_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReviewingProductionCardListBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the root is detached and has no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReviewingProductionCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReviewingProductionCardListBinding>inflateInternal(inflater, R.layout.fragment_reviewing_production_card_list, null, false, component);
  }

  public static FragmentReviewingProductionCardListBinding bind(@NonNull View view) {
    // The view must be the root of this layout's tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReviewingProductionCardListBinding bind(@NonNull View view, @Nullable Object component) {
    // DataBindingUtil builds the binding for the given layout id, and the result is cast to this
    // type.
    return (FragmentReviewingProductionCardListBinding)bind(component, view, R.layout.fragment_reviewing_production_card_list);
  }
}
