/*
 * Declares the public side of the universe tab binding: three views and one bindable string,
 * mItemName, that subclasses push into tvTabText. Callers set the string through the abstract
 * setItemName, and getItemName returns whatever was last stored. Static factories inflate
 * R.layout.item_universe_tab_view or wrap an existing view. The one-argument forms forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that do the work.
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
 * Binding for item_universe_tab_view.
 */
public abstract class ItemUniverseTabViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTabText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @NonNull
  public final android.widget.TextView tvTabCount;

  @Bindable
  protected java.lang.String mItemName;

  protected ItemUniverseTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvTabText,
      androidx.constraintlayout.widget.ConstraintLayout container,
      android.widget.TextView tvTabCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTabText = tvTabText;
    this.container = container;
    this.tvTabCount = tvTabCount;
  }

  /**
   * Implementations must store the value, mark it dirty and request a rebind; assigning mItemName
   * alone leaves tvTabText unchanged.
   */
  public abstract void setItemName(@Nullable java.lang.String itemName);

  @Nullable
  public java.lang.String getItemName() {
    return mItemName;
  }

  @NonNull
  public static ItemUniverseTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUniverseTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUniverseTabViewBinding>inflateInternal(inflater, R.layout.item_universe_tab_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUniverseTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUniverseTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUniverseTabViewBinding>inflateInternal(inflater, R.layout.item_universe_tab_view, null, false, component);
  }

  public static ItemUniverseTabViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUniverseTabViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the library returns the binding for that layout, and the cast
    // narrows the ViewDataBinding it gives back.
    return (ItemUniverseTabViewBinding)bind(component, view, R.layout.item_universe_tab_view);
  }
}
