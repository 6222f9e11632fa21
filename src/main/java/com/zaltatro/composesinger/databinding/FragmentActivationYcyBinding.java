/*
 * Gives typed access to the fragment_activation_ycy layout: its toolbar, the activation-code edit
 * text, tvActivation and tvOrderYcy. Static inflate and bind overloads all target
 * R.layout.fragment_activation_ycy. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and call the deprecated overloads, which do the work
 * through ViewDataBinding. The four view fields are final and set once in the constructor, so
 * callers read them directly after inflating.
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
 * Binding for fragment_activation_ycy.
 */
public abstract class FragmentActivationYcyBinding extends ViewDataBinding {
  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText etActivationCode;

  @NonNull
  public final com.zaltatro.uilib.widget.textview.KGUITextView tvActivation;

  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerAlphaTextView tvOrderYcy;

  protected FragmentActivationYcyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText etActivationCode,
      com.zaltatro.uilib.widget.textview.KGUITextView tvActivation,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerAlphaTextView tvOrderYcy) {
    // _localFieldCount goes straight to ViewDataBinding. The four views follow in the same order
    // as the fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.etActivationCode = etActivationCode;
    this.tvActivation = tvActivation;
    this.tvOrderYcy = tvOrderYcy;
  }

  @NonNull
  public static FragmentActivationYcyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component. A non-null root with attachToRoot true adds the inflated
    // view to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivationYcyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_activation_ycy through ViewDataBinding and casts the resulting binding to
    // this type.
    return ViewDataBinding.<FragmentActivationYcyBinding>inflateInternal(inflater, R.layout.fragment_activation_ycy, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentActivationYcyBinding inflate(@NonNull LayoutInflater inflater) {
    // The variant for callers that have no parent view to pass.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivationYcyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root comes back detached, so the caller decides where to
    // add it.
    return ViewDataBinding.<FragmentActivationYcyBinding>inflateInternal(inflater, R.layout.fragment_activation_ycy, null, false, component);
  }

  public static FragmentActivationYcyBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentActivationYcyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id ties the view to fragment_activation_ycy before the result is cast to this
    // binding.
    return (FragmentActivationYcyBinding)bind(component, view, R.layout.fragment_activation_ycy);
  }
}
