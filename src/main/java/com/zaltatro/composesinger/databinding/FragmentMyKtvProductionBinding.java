/*
 * Binds the fragment_my_ktv_production layout, holding its views as public final fields and its
 * data values as protected fields. Views are handed in through the constructor and never
 * reassigned. The data values are set through abstract setters and read back through plain
 * getters. The static inflate and bind methods create or attach an instance for that layout, and
 * every overload routes through ViewDataBinding with the default binding component unless one is
 * passed in.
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
 * Binding for fragment_my_ktv_production.
 */
public abstract class FragmentMyKtvProductionBinding extends ViewDataBinding {
  /**
   * View references from the layout, each assigned exactly once in the constructor, so they are
   * never null after construction and can be used without checks.
   */
  @NonNull
  public final android.widget.CheckBox cbSelected;

  @NonNull
  public final android.widget.ImageView ivToKtv;

  @NonNull
  public final android.widget.LinearLayout layoutAttach;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutOperation;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvProduction;

  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvOperate;

  @NonNull
  public final android.widget.TextView tvOperateTips;

  @NonNull
  public final android.widget.TextView tvProductionCollectTips;

  @NonNull
  public final android.widget.TextView tvSelectAllTitle;

  @NonNull
  public final android.widget.TextView tvSelectedCount;

  @Bindable
  protected androidx.databinding.ObservableBoolean mShowEmpty;

  @Bindable
  protected androidx.databinding.ObservableBoolean mIsManage;

  @Bindable
  protected java.lang.String mTitleText;

  @Bindable
  protected androidx.databinding.ObservableBoolean mSubmitVisible;

  @Bindable
  protected androidx.databinding.ObservableBoolean mToKtvButtonShown;

  @Bindable
  protected java.lang.String mOperationTipsText;

  @Bindable
  protected java.lang.String mSelectedCountTips;

  @Bindable
  protected java.lang.String mOperationText;

  @Bindable
  protected androidx.databinding.ObservableBoolean mSubmitEnabled;

  @Bindable
  protected java.lang.String mCollectTipsText;

  @Bindable
  protected androidx.databinding.ObservableBoolean mSelectedAll;

  /**
   * Takes the views in a fixed parameter order, so a caller must pass them matching the declared
   * types, as a swapped argument would fail at compile time only where the types differ.
   */
  protected FragmentMyKtvProductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox cbSelected,
      android.widget.ImageView ivToKtv,
      android.widget.LinearLayout layoutAttach,
      androidx.constraintlayout.widget.ConstraintLayout layoutOperation,
      androidx.recyclerview.widget.RecyclerView rvProduction,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvOperate,
      android.widget.TextView tvOperateTips,
      android.widget.TextView tvProductionCollectTips,
      android.widget.TextView tvSelectAllTitle,
      android.widget.TextView tvSelectedCount) {
    // The ViewDataBinding state must be set up before any field is stored, since Java requires
    // super to run first; _localFieldCount tells the base class how many observable slots it
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelected = cbSelected;
    this.ivToKtv = ivToKtv;
    this.layoutAttach = layoutAttach;
    this.layoutOperation = layoutOperation;
    this.rvProduction = rvProduction;
    this.toolbar = toolbar;
    this.tvOperate = tvOperate;
    this.tvOperateTips = tvOperateTips;
    this.tvProductionCollectTips = tvProductionCollectTips;
    this.tvSelectAllTitle = tvSelectAllTitle;
    this.tvSelectedCount = tvSelectedCount;
  }

  /**
   * Storing the value and scheduling the view update are left to an implementing class; this class
   * defines only the contract and the getter.
   */
  public abstract void setShowEmpty(@Nullable androidx.databinding.ObservableBoolean showEmpty);

  /**
   * Returns the stored reference as is, so it is null until a value has been assigned.
   */
  @Nullable
  public androidx.databinding.ObservableBoolean getShowEmpty() {
    return mShowEmpty;
  }

  public abstract void setIsManage(@Nullable androidx.databinding.ObservableBoolean isManage);

  @Nullable
  public androidx.databinding.ObservableBoolean getIsManage() {
    return mIsManage;
  }

  public abstract void setTitleText(@Nullable java.lang.String titleText);

  @Nullable
  public java.lang.String getTitleText() {
    return mTitleText;
  }

  public abstract void setSubmitVisible(@Nullable androidx.databinding.ObservableBoolean submitVisible);

  @Nullable
  public androidx.databinding.ObservableBoolean getSubmitVisible() {
    return mSubmitVisible;
  }

  public abstract void setToKtvButtonShown(@Nullable androidx.databinding.ObservableBoolean toKtvButtonShown);

  @Nullable
  public androidx.databinding.ObservableBoolean getToKtvButtonShown() {
    return mToKtvButtonShown;
  }

  public abstract void setOperationTipsText(@Nullable java.lang.String operationTipsText);

  @Nullable
  public java.lang.String getOperationTipsText() {
    return mOperationTipsText;
  }

  public abstract void setSelectedCountTips(@Nullable java.lang.String selectedCountTips);

  @Nullable
  public java.lang.String getSelectedCountTips() {
    return mSelectedCountTips;
  }

  public abstract void setOperationText(@Nullable java.lang.String operationText);

  @Nullable
  public java.lang.String getOperationText() {
    return mOperationText;
  }

  public abstract void setSubmitEnabled(@Nullable androidx.databinding.ObservableBoolean submitEnabled);

  @Nullable
  public androidx.databinding.ObservableBoolean getSubmitEnabled() {
    return mSubmitEnabled;
  }

  public abstract void setCollectTipsText(@Nullable java.lang.String collectTipsText);

  @Nullable
  public java.lang.String getCollectTipsText() {
    return mCollectTipsText;
  }

  public abstract void setSelectedAll(@Nullable androidx.databinding.ObservableBoolean selectedAll);

  @Nullable
  public androidx.databinding.ObservableBoolean getSelectedAll() {
    return mSelectedAll;
  }

  /**
   * Uses the default binding component; attachToRoot follows LayoutInflater rules, so with true
   * the inflated view is added to root right away.
   */
  @NonNull
  public static FragmentMyKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource is fixed here, so this factory can only ever produce a binding for
    // fragment_my_ktv_production whatever inflater is given.
    return ViewDataBinding.<FragmentMyKtvProductionBinding>inflateInternal(inflater, R.layout.fragment_my_ktv_production, root, attachToRoot, component);
  }

  /**
   * For callers with no parent yet, such as a fragment building its view before it is attached.
   */
  @NonNull
  public static FragmentMyKtvProductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means no parent layout params are applied and the caller
    // must add the root view to a container itself.
    return ViewDataBinding.<FragmentMyKtvProductionBinding>inflateInternal(inflater, R.layout.fragment_my_ktv_production, null, false, component);
  }

  /**
   * Attaches a binding to a view that already exists rather than inflating a new one.
   */
  public static FragmentMyKtvProductionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyKtvProductionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_my_ktv_production, because
    // the lookup is keyed by that layout id.
    return (FragmentMyKtvProductionBinding)bind(component, view, R.layout.fragment_my_ktv_production);
  }
}
