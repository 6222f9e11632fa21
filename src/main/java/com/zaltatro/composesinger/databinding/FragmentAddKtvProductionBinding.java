/*
 * Typed view holder for the fragment_add_ktv_production layout: it exposes five views of that
 * layout as public final fields and three bindable values (an empty-state flag, a production count
 * and a tips string) that a subclass pushes into the views. Callers get an instance through one of
 * the static inflate or bind factories, then hand data in through the abstract setters, whose
 * implementations record the value and schedule a rebind. The getters only return the last value
 * stored by those setters, so they stay null until a setter has run.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

/**
 * Extends ViewDataBinding, which owns the rebind scheduling and the lifecycle hooks that
 * subclasses fill in.
 */
public abstract class FragmentAddKtvProductionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvKtvProduction;

  @NonNull
  public final MissingCornerTextView tvEnsure;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTips;

  @NonNull
  public final TextView tvToKtv;

  /**
   * The three m-prefixed fields are written only by subclass setters; being protected lets the
   * implementation read them when it rebinds.
   */
  @Bindable
  protected ObservableBoolean mShowEmpty;

  @Bindable
  protected ObservableInt mProductionCount;

  @Bindable
  protected String mAddProductionTips;

  /**
   * The view arguments are already found by the subclass in the inflated tree; _localFieldCount
   * tells the base class how many observable slots to reserve for listener registration.
   */
  protected FragmentAddKtvProductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvKtvProduction, MissingCornerTextView tvEnsure, TextView tvTitle,
      TextView tvTitleTips, TextView tvToKtv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvKtvProduction = rvKtvProduction;
    this.tvEnsure = tvEnsure;
    this.tvTitle = tvTitle;
    this.tvTitleTips = tvTitleTips;
    this.tvToKtv = tvToKtv;
  }

  /**
   * Implementations must store the value and request a rebind; storing it alone would leave the
   * views stale.
   */
  public abstract void setShowEmpty(@Nullable ObservableBoolean showEmpty);

  @Nullable
  public ObservableBoolean getShowEmpty() {
    return mShowEmpty;
  }

  public abstract void setProductionCount(@Nullable ObservableInt productionCount);

  @Nullable
  public ObservableInt getProductionCount() {
    return mProductionCount;
  }

  public abstract void setAddProductionTips(@Nullable String addProductionTips);

  @Nullable
  public String getAddProductionTips() {
    return mAddProductionTips;
  }

  @NonNull
  public static FragmentAddKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers that need no custom component can use this
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id, optionally attaching it to root, and returns
    // the binding for the new view tree.
    return ViewDataBinding.<FragmentAddKtvProductionBinding>inflateInternal(inflater, R.layout.fragment_add_ktv_production, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddKtvProductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container itself.
    return ViewDataBinding.<FragmentAddKtvProductionBinding>inflateInternal(inflater, R.layout.fragment_add_ktv_production, null, false, component);
  }

  public static FragmentAddKtvProductionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddKtvProductionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view of this layout; the cast assumes the view really came from
    // fragment_add_ktv_production.
    return (FragmentAddKtvProductionBinding)bind(component, view, R.layout.fragment_add_ktv_production);
  }
}
