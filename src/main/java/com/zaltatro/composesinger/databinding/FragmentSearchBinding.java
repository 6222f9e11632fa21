/*
 * Holds the eight named views of the search layout as typed, final fields. They are a
 * MissingCornerClearEditText, an ImageView, two TextViews, a RecyclerView, a ConstraintLayout
 * Group, a MagicIndicator and a ViewPager2. Creation always resolves to R.layout.fragment_search:
 * the inflate overloads go through inflateInternal, and bind wraps an existing root.
 * DataBindingUtil's default component is used when the caller gives none.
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
 * Binding for fragment_search.
 */
public abstract class FragmentSearchBinding extends ViewDataBinding {
  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText etSearch;

  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvSearchHistory;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSearchHistory;

  /**
   * A Group has no content of its own; it controls the visibility of the views it references as
   * one unit.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group groupSearchResult;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator tlSearch;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pagerSearchResult;

  /**
   * The concrete class supplies each view already cast and in this order; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText etSearch,
      android.widget.ImageView ivDelete,
      android.widget.TextView tvCancel,
      android.widget.TextView tvSearchHistory,
      androidx.recyclerview.widget.RecyclerView rvSearchHistory,
      androidx.constraintlayout.widget.Group groupSearchResult,
      net.lucode.hackware.magicindicator.MagicIndicator tlSearch,
      androidx.viewpager2.widget.ViewPager2 pagerSearchResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.ivDelete = ivDelete;
    this.tvCancel = tvCancel;
    this.tvSearchHistory = tvSearchHistory;
    this.rvSearchHistory = rvSearchHistory;
    this.groupSearchResult = groupSearchResult;
    this.tlSearch = tlSearch;
    this.pagerSearchResult = pagerSearchResult;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning: true adds the tree to root, and
    // false only borrows root's layout params.
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is inflated detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  public static FragmentSearchBinding bind(@NonNull View view) {
    // Uses the default component for an already-inflated fragment_search root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to build, and the result is cast to this type.
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
