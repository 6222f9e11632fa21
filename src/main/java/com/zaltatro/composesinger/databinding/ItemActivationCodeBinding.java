/*
 * Declares the binding for the activation code list item and exposes its two text views as public
 * fields. Static factories either inflate the item_activation_code layout or attach to a view
 * already built from it. The non-deprecated overloads supply DataBindingUtil's default component
 * and delegate to the deprecated ones, which do the work.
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
import com.zaltatro.composesinger.widgets.AlphaTextView;

public abstract class ItemActivationCodeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvActivation;

  @NonNull
  public final AlphaTextView tvActivationShare;

  /**
   * _localFieldCount is the number of observed slots the subclass needs. The views arrive already
   * located by the subclass constructor.
   */
  protected ItemActivationCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvActivation, AlphaTextView tvActivationShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvActivation = tvActivation;
    this.tvActivationShare = tvActivationShare;
  }

  @NonNull
  public static ItemActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, attaching the result to root
    // only when attachToRoot is true.
    return ViewDataBinding.<ItemActivationCodeBinding>inflateInternal(inflater, R.layout.item_activation_code, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is not attached to any view group.
    return ViewDataBinding.<ItemActivationCodeBinding>inflateInternal(inflater, R.layout.item_activation_code, null, false, component);
  }

  public static ItemActivationCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActivationCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from item_activation_code; the cast assumes the view came
    // from that layout.
    return (ItemActivationCodeBinding)bind(component, view, R.layout.item_activation_code);
  }
}
