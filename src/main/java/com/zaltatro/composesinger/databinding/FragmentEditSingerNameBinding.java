/*
 * Declares the abstract binding for R.layout.fragment_edit_singer_name, exposing its etSingerName,
 * toolbar and tvTips views as final fields. The overloads without a component pass
 * DataBindingUtil's default component on. The component overloads either inflate the layout
 * through ViewDataBinding.inflateInternal or wrap an already inflated view through bind.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.ClearEditText;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

public abstract class FragmentEditSingerNameBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText etSingerName;

  @NonNull
  public final CustomerToolbar toolbar;

  @NonNull
  public final TextView tvTips;

  /**
   * A subclass passes the three views in this parameter order, already cast. _localFieldCount goes
   * to ViewDataBinding unchanged.
   */
  protected FragmentEditSingerNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ClearEditText etSingerName, CustomerToolbar toolbar, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSingerName = etSingerName;
    this.toolbar = toolbar;
    this.tvTips = tvTips;
  }

  @NonNull
  public static FragmentEditSingerNameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated views are not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditSingerNameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding created for R.layout.fragment_edit_singer_name, typed as
    // this class.
    return ViewDataBinding.<FragmentEditSingerNameBinding>inflateInternal(inflater, R.layout.fragment_edit_singer_name, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditSingerNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditSingerNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root starts detached.
    return ViewDataBinding.<FragmentEditSingerNameBinding>inflateInternal(inflater, R.layout.fragment_edit_singer_name, null, false, component);
  }

  @NonNull
  public static FragmentEditSingerNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditSingerNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the fragment_edit_singer_name layout for the cast to this type to
    // match.
    return (FragmentEditSingerNameBinding)bind(component, view, R.layout.fragment_edit_singer_name);
  }
}
