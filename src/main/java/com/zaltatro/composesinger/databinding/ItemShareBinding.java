/*
 * Declares the share item's platform-name text view and platform icon, plus one bindable
 * platformName string. setPlatformName is abstract, so the concrete binding stores the value and
 * refreshes the text, while getPlatformName only reads the stored field. Static inflate overloads
 * build item_share, and bind overloads wrap an existing view. Overloads without a component
 * forward to the ones taking DataBindingUtil.getDefaultComponent().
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
 * Binding for item_share.
 */
public abstract class ItemShareBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvPlatformName;

  @NonNull
  public final android.widget.ImageView ivPlatformIcon;

  /**
   * Null until setPlatformName assigns it; getPlatformName returns it as stored.
   */
  @Bindable
  protected java.lang.String mPlatformName;

  /**
   * tvPlatformName comes first here and at the subclass's slot 1, with the icon at slot 2.
   */
  protected ItemShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvPlatformName,
      android.widget.ImageView ivPlatformIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPlatformName = tvPlatformName;
    this.ivPlatformIcon = ivPlatformIcon;
  }

  public abstract void setPlatformName(@Nullable java.lang.String platformName);

  @Nullable
  public java.lang.String getPlatformName() {
    return mPlatformName;
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters. With true, the inflated root
    // is added to it.
    return ViewDataBinding.<ItemShareBinding>inflateInternal(inflater, R.layout.item_share, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemShareBinding>inflateInternal(inflater, R.layout.item_share, null, false, component);
  }

  public static ItemShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for item_share, and the result is narrowed to this type.
    return (ItemShareBinding)bind(component, view, R.layout.item_share);
  }
}
