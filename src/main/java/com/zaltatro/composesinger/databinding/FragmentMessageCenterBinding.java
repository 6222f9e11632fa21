/*
 * Gives typed access to the fragment_message_center layout's custom toolbar, MagicIndicator tab
 * strip and ViewPager2. The protected constructor stores the three views that a subclass finds.
 * The static inflate and bind methods build instances. Overloads without a component fetch the
 * default from DataBindingUtil and forward, so all of them reach the library through
 * fragment_message_center.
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
 * Binding for fragment_message_center.
 */
public abstract class FragmentMessageCenterBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never reassigned.
   */
  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  /**
   * MagicIndicator view mapped to the tl_message id in the layout.
   */
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator tlMessage;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pagerMessage;

  /**
   * The toolbar, tlMessage and pagerMessage arguments must match slots 1, 2 and 3 of the
   * subclass's bindings array.
   */
  protected FragmentMessageCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar,
      net.lucode.hackware.magicindicator.MagicIndicator tlMessage,
      androidx.viewpager2.widget.ViewPager2 pagerMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tlMessage = tlMessage;
    this.pagerMessage = pagerMessage;
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view joins root. With false, root only shapes the layout
    // parameters.
    return ViewDataBinding.<FragmentMessageCenterBinding>inflateInternal(inflater, R.layout.fragment_message_center, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view starts detached and has no parent layout parameters.
    return ViewDataBinding.<FragmentMessageCenterBinding>inflateInternal(inflater, R.layout.fragment_message_center, null, false, component);
  }

  public static FragmentMessageCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast works only when the view came from fragment_message_center.
    return (FragmentMessageCenterBinding)bind(component, view, R.layout.fragment_message_center);
  }
}
