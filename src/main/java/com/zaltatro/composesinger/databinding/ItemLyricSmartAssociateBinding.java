/*
 * Declares the typed handle for a smart-associate row: one TextView bound to the bindable item
 * string. The abstract setItem lets the concrete subclass record the value and schedule the
 * update, and getItem returns the stored field. The static factories either inflate
 * item_lyric_smart_associate, optionally into a parent, or wrap an existing view. Every overload
 * without a component delegates with DataBindingUtil.getDefaultComponent().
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
 * Binding for item_lyric_smart_associate.
 */
public abstract class ItemLyricSmartAssociateBinding extends ViewDataBinding {
  /**
   * The subclass takes this from slot 0, so the TextView is also the row's root.
   */
  @NonNull
  public final android.widget.TextView tvItem;

  /**
   * Protected so the subclass setter and rebind pass can use it directly. It holds the last value
   * given to setItem.
   */
  @Bindable
  protected java.lang.String mItem;

  /**
   * The subclass passes a local field count of 0, as the row observes no fields.
   */
  protected ItemLyricSmartAssociateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvItem = tvItem;
  }

  /**
   * Implementations are expected to mark the item dirty and request a rebind, so tvItem follows
   * the new value.
   */
  public abstract void setItem(@Nullable java.lang.String item);

  @Nullable
  public java.lang.String getItem() {
    // Returns the stored value even if tvItem has not been refreshed yet.
    return mItem;
  }

  @NonNull
  public static ItemLyricSmartAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLyricSmartAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated row is added to root as part of inflation.
    return ViewDataBinding.<ItemLyricSmartAssociateBinding>inflateInternal(inflater, R.layout.item_lyric_smart_associate, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLyricSmartAssociateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLyricSmartAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation with no parent, as for a row the caller positions itself.
    return ViewDataBinding.<ItemLyricSmartAssociateBinding>inflateInternal(inflater, R.layout.item_lyric_smart_associate, null, false, component);
  }

  public static ItemLyricSmartAssociateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLyricSmartAssociateBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view through the library and casts the result to this type.
    return (ItemLyricSmartAssociateBinding)bind(component, view, R.layout.item_lyric_smart_associate);
  }
}
