/*
 * Declares the public side of the banner item binding: the ImageView ivBanner and static factories
 * that either inflate R.layout.item_universe_banner or wrap a view already inflated from it. The
 * one-argument forms pass DataBindingUtil.getDefaultComponent() to their deprecated overloads.
 * Those overloads hand the layout id to ViewDataBinding.inflateInternal or bind, and the concrete
 * subclass supplies the view lookup and rebind logic.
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
 * Binding for item_universe_banner.
 */
public abstract class ItemUniverseBannerBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBanner;

  protected ItemUniverseBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    // Subclasses pass the ImageView found in the inflated tree, and the field is final, so it
    // cannot be swapped after construction.
    this.ivBanner = ivBanner;
  }

  @NonNull
  public static ItemUniverseBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUniverseBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUniverseBannerBinding>inflateInternal(inflater, R.layout.item_universe_banner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUniverseBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUniverseBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return ViewDataBinding.<ItemUniverseBannerBinding>inflateInternal(inflater, R.layout.item_universe_banner, null, false, component);
  }

  public static ItemUniverseBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUniverseBannerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUniverseBannerBinding)bind(component, view, R.layout.item_universe_banner);
  }
}
