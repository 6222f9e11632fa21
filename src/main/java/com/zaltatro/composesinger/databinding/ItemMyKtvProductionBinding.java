/*
 * Declares the views and bindable state of the KTV-production list item. The views are a selection
 * CheckBox, a container, a header image, a PlayerProgressImageView play control, and text views
 * for name, source label and time. Three bindable values, a KtvProductionEntity, a showCheck flag
 * and an addTime string, live in protected fields. Their setters are abstract, so the concrete
 * binding decides how each value reaches the views, and the getters here only read back the stored
 * field. Static inflate and bind overloads create item_my_ktv_production or attach to a view
 * inflated from it, using DataBindingUtil.getDefaultComponent() when no component is given.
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
 * Binding for item_my_ktv_production.
 */
public abstract class ItemMyKtvProductionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox cbSelected;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @NonNull
  public final android.widget.ImageView ivHeader;

  @NonNull
  public final com.zaltatro.composesinger.widgets.PlayerProgressImageView ivPlay;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvSourceLabel;

  @NonNull
  public final android.widget.TextView tvTime;

  /**
   * Null until a setter assigns it; getKtvProduction returns it as stored.
   */
  @Bindable
  protected com.zaltatro.composesinger.vo.KtvProductionEntity mKtvProduction;

  /**
   * False by default until assigned; getShowCheck returns this field.
   */
  @Bindable
  protected boolean mShowCheck;

  /**
   * Null until assigned; getAddTime returns it unchanged.
   */
  @Bindable
  protected java.lang.String mAddTime;

  protected ItemMyKtvProductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox cbSelected,
      androidx.constraintlayout.widget.ConstraintLayout container,
      android.widget.ImageView ivHeader,
      com.zaltatro.composesinger.widgets.PlayerProgressImageView ivPlay,
      android.widget.TextView tvName,
      android.widget.TextView tvSourceLabel,
      android.widget.TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelected = cbSelected;
    this.container = container;
    this.ivHeader = ivHeader;
    this.ivPlay = ivPlay;
    this.tvName = tvName;
    this.tvSourceLabel = tvSourceLabel;
    this.tvTime = tvTime;
  }

  /**
   * Implemented by the concrete binding, which decides how the value reaches the views; only the
   * getter lives here.
   */
  public abstract void setKtvProduction(@Nullable com.zaltatro.composesinger.vo.KtvProductionEntity ktvProduction);

  @Nullable
  public com.zaltatro.composesinger.vo.KtvProductionEntity getKtvProduction() {
    return mKtvProduction;
  }

  public abstract void setShowCheck(@Nullable boolean showCheck);

  @Nullable
  public boolean getShowCheck() {
    return mShowCheck;
  }

  public abstract void setAddTime(@Nullable java.lang.String addTime);

  @Nullable
  public java.lang.String getAddTime() {
    return mAddTime;
  }

  @NonNull
  public static ItemMyKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated item.
    return ViewDataBinding.<ItemMyKtvProductionBinding>inflateInternal(inflater, R.layout.item_my_ktv_production, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMyKtvProductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMyKtvProductionBinding>inflateInternal(inflater, R.layout.item_my_ktv_production, null, false, component);
  }

  public static ItemMyKtvProductionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyKtvProductionBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for item_my_ktv_production, and the result is narrowed to
    // this type.
    return (ItemMyKtvProductionBinding)bind(component, view, R.layout.item_my_ktv_production);
  }
}
