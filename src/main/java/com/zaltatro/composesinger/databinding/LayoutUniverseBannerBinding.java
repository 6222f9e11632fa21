/*
 * Gives typed access to the single BannerViewPager of the universe banner layout. There are no
 * bindable values, so callers configure the banner directly. The static inflate methods build the
 * layout from R.layout.layout_universe_banner, and bind wraps a view already inflated from it.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent().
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
 * Binding for layout_universe_banner.
 */
public abstract class LayoutUniverseBannerBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it refers to the same banner for the binding's whole
   * life.
   */
  @NonNull
  public final com.zhpan.bannerview.BannerViewPager banner;

  protected LayoutUniverseBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zhpan.bannerview.BannerViewPager banner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
  }

  @NonNull
  public static LayoutUniverseBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUniverseBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters for the inflated
    // view.
    return ViewDataBinding.<LayoutUniverseBannerBinding>inflateInternal(inflater, R.layout.layout_universe_banner, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutUniverseBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUniverseBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout attributes take effect only once the caller adds
    // the view to a container.
    return ViewDataBinding.<LayoutUniverseBannerBinding>inflateInternal(inflater, R.layout.layout_universe_banner, null, false, component);
  }

  public static LayoutUniverseBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUniverseBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from layout_universe_banner.
    return (LayoutUniverseBannerBinding)bind(component, view, R.layout.layout_universe_banner);
  }
}
