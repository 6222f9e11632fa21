/*
 * Gives typed access to the fragment_message_list layout's SmartRefreshLayout and the RecyclerView
 * inside it. A subclass finds the two views and passes them to the protected constructor, which
 * stores them in final fields. The inflate and bind overloads are how callers get an instance. The
 * shorter forms supply the default binding component and forward, ending in one library call with
 * fragment_message_list.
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
 * Binding for fragment_message_list.
 */
public abstract class FragmentMessageListBinding extends ViewDataBinding {
  /**
   * Final and non-null, so it refers to the same view for the binding's whole lifetime.
   */
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshMessage;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMessage;

  /**
   * refreshMessage and rvMessage must be the views in slots 1 and 2 of the subclass's bindings
   * array.
   */
  protected FragmentMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshMessage,
      androidx.recyclerview.widget.RecyclerView rvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshMessage = refreshMessage;
    this.rvMessage = rvMessage;
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component comes from DataBindingUtil and is null when none has been configured.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true inserts the view into root. False borrows root only for layout parameters.
    return ViewDataBinding.<FragmentMessageListBinding>inflateInternal(inflater, R.layout.fragment_message_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With root null and attachToRoot false, the result has no parent and no parent layout
    // parameters.
    return ViewDataBinding.<FragmentMessageListBinding>inflateInternal(inflater, R.layout.fragment_message_list, null, false, component);
  }

  public static FragmentMessageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_message_list.
    return (FragmentMessageListBinding)bind(component, view, R.layout.fragment_message_list);
  }
}
