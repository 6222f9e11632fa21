/*
 * Gives typed access to the one named view of the fragment_lyric_smart_associate layout, a
 * RecyclerView. The protected constructor stores the view handed in by a subclass. The inflate and
 * bind overloads are the ways to obtain an instance. The short overloads supply the default
 * binding component and forward to the longer ones, and those pass this layout resource to the
 * library's inflate or bind routine.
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
 * Binding for fragment_lyric_smart_associate.
 */
public abstract class FragmentLyricSmartAssociateBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never replaced.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvAssociate;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. rvAssociate must be
   * the view mapped to slot 1.
   */
  protected FragmentLyricSmartAssociateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvAssociate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAssociate = rvAssociate;
  }

  @NonNull
  public static FragmentLyricSmartAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the component from DataBindingUtil, which is null when no default was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLyricSmartAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root. False uses root only for layout
    // parameters.
    return ViewDataBinding.<FragmentLyricSmartAssociateBinding>inflateInternal(inflater, R.layout.fragment_lyric_smart_associate, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLyricSmartAssociateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLyricSmartAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the inflated view is detached and gets no parent layout parameters.
    return ViewDataBinding.<FragmentLyricSmartAssociateBinding>inflateInternal(inflater, R.layout.fragment_lyric_smart_associate, null, false, component);
  }

  public static FragmentLyricSmartAssociateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLyricSmartAssociateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from fragment_lyric_smart_associate.
    return (FragmentLyricSmartAssociateBinding)bind(component, view, R.layout.fragment_lyric_smart_associate);
  }
}
