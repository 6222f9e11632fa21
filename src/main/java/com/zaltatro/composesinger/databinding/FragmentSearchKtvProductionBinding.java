/*
 * Declares typed access to the KTV-production search layout. It holds eight named views, one of
 * which, layoutGenerateStatus, is a whole nested binding rather than a single view. It also holds
 * three bindable variables stored as observable values. The setters are abstract, so a concrete
 * class decides how each new value is stored and watched, while the getters here simply return the
 * stored field. Creation goes through the inflate overloads, which pass
 * R.layout.fragment_search_ktv_production to inflateInternal, or through bind on an existing root.
 * Either way, DataBindingUtil's default component is used when none is given.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

/**
 * Binding for fragment_search_ktv_production.
 */
public abstract class FragmentSearchKtvProductionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvKtvProduction;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSearchHistory;

  @NonNull
  public final android.widget.TextView tvSearchHistory;

  /**
   * A binding object; its own fields reach the views of the included layout.
   */
  @NonNull
  public final LayoutGenerateKtvProductionStatusBinding layoutGenerateStatus;

  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText etSearch;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSearchSuggestion;

  @Bindable
  protected androidx.databinding.ObservableBoolean mHistoryEmpty;

  @Bindable
  protected androidx.databinding.ObservableBoolean mShowGenerateStatus;

  /**
   * Holds an int rather than a boolean, so it can carry more than two states.
   */
  @Bindable
  protected androidx.databinding.ObservableInt mShowStatus;

  /**
   * The included binding is created first and passed in like the plain views.
   */
  protected FragmentSearchKtvProductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivDelete,
      androidx.recyclerview.widget.RecyclerView rvKtvProduction,
      androidx.recyclerview.widget.RecyclerView rvSearchHistory,
      android.widget.TextView tvSearchHistory,
      LayoutGenerateKtvProductionStatusBinding layoutGenerateStatus,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText etSearch,
      android.widget.TextView tvCancel,
      androidx.recyclerview.widget.RecyclerView rvSearchSuggestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.rvKtvProduction = rvKtvProduction;
    this.rvSearchHistory = rvSearchHistory;
    this.tvSearchHistory = tvSearchHistory;
    this.layoutGenerateStatus = layoutGenerateStatus;
    this.etSearch = etSearch;
    this.tvCancel = tvCancel;
    this.rvSearchSuggestion = rvSearchSuggestion;
  }

  /**
   * Abstract, so the concrete class stores the value and sets up any tracking of its changes; null
   * is accepted.
   */
  public abstract void setHistoryEmpty(@Nullable androidx.databinding.ObservableBoolean historyEmpty);

  @Nullable
  public androidx.databinding.ObservableBoolean getHistoryEmpty() {
    // Returns the last stored value, or null before any value is set.
    return mHistoryEmpty;
  }

  /**
   * Accepts null and is implemented by the concrete class.
   */
  public abstract void setShowGenerateStatus(@Nullable androidx.databinding.ObservableBoolean showGenerateStatus);

  @Nullable
  public androidx.databinding.ObservableBoolean getShowGenerateStatus() {
    return mShowGenerateStatus;
  }

  /**
   * As with the boolean setters, null is accepted and storage is left to the concrete class.
   */
  public abstract void setShowStatus(@Nullable androidx.databinding.ObservableInt showStatus);

  @Nullable
  public androidx.databinding.ObservableInt getShowStatus() {
    // Returns the current ObservableInt reference, not its value; null until a value is set.
    return mShowStatus;
  }

  @NonNull
  public static FragmentSearchKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new tree is added to root; with false, it only takes root's
    // layout params.
    return ViewDataBinding.<FragmentSearchKtvProductionBinding>inflateInternal(inflater, R.layout.fragment_search_ktv_production, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchKtvProductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchKtvProductionBinding>inflateInternal(inflater, R.layout.fragment_search_ktv_production, null, false, component);
  }

  public static FragmentSearchKtvProductionBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_search_ktv_production tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchKtvProductionBinding bind(@NonNull View view, @Nullable Object component) {
    // DataBindingUtil builds the binding for this layout id, and the result is cast to this type.
    return (FragmentSearchKtvProductionBinding)bind(component, view, R.layout.fragment_search_ktv_production);
  }
}
