/*
 * Typed handle for the fragment_select_singer_gender layout: a submit view, a toolbar, and two
 * included bindings of the same gender item layout, one for each choice. It also holds two
 * bindable inputs, an integer gender and a submit-enabled flag. Their setters are left to the
 * subclass, so it can register them for change callbacks and mark its dirty bits. The static
 * inflate and bind overloads default the component from DataBindingUtil and end in inflateInternal
 * or the base bind with this layout's resource ID.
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
 * Binding for fragment_select_singer_gender.
 */
public abstract class FragmentSelectSingerGenderBinding extends ViewDataBinding {
  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvSubmit;

  /**
   * Binding of the first include; the subclass marks its item selected when the gender value is 1.
   */
  @NonNull
  public final LayoutVirtualSingerGenderBinding layoutGenderMale;

  /**
   * Binding of the second include, marked selected when the gender value is 0.
   */
  @NonNull
  public final LayoutVirtualSingerGenderBinding layoutGenderFemale;

  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  /**
   * Read by the subclass when binding; a null value is treated as 0.
   */
  @Bindable
  protected androidx.databinding.ObservableInt mGender;

  /**
   * A null value leaves the submit view disabled after the next bind.
   */
  @Bindable
  protected androidx.databinding.ObservableBoolean mSubmitEnabled;

  protected FragmentSelectSingerGenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvSubmit,
      LayoutVirtualSingerGenderBinding layoutGenderMale,
      LayoutVirtualSingerGenderBinding layoutGenderFemale,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSubmit = tvSubmit;
    this.layoutGenderMale = layoutGenderMale;
    this.layoutGenderFemale = layoutGenderFemale;
    this.toolbar = toolbar;
  }

  /**
   * Implementations must register the value and request a rebind; assigning mGender alone updates
   * no view.
   */
  public abstract void setGender(@Nullable androidx.databinding.ObservableInt gender);

  @Nullable
  public androidx.databinding.ObservableInt getGender() {
    return mGender;
  }

  public abstract void setSubmitEnabled(@Nullable androidx.databinding.ObservableBoolean submitEnabled);

  @Nullable
  public androidx.databinding.ObservableBoolean getSubmitEnabled() {
    return mSubmitEnabled;
  }

  @NonNull
  public static FragmentSelectSingerGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The new root is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectSingerGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectSingerGenderBinding>inflateInternal(inflater, R.layout.fragment_select_singer_gender, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectSingerGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectSingerGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectSingerGenderBinding>inflateInternal(inflater, R.layout.fragment_select_singer_gender, null, false, component);
  }

  public static FragmentSelectSingerGenderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectSingerGenderBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding over a view already inflated from this layout.
    return (FragmentSelectSingerGenderBinding)bind(component, view, R.layout.fragment_select_singer_gender);
  }
}
