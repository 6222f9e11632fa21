/*
 * Declares the typed handle for the universe layout. It exposes two image buttons, a
 * MagicIndicator strip and a ViewPager2 as final fields that the concrete subclass fills once. The
 * static inflate overloads either attach to a parent or inflate detached. The bind overloads wrap
 * a view that already exists. Every overload without a component delegates with
 * DataBindingUtil.getDefaultComponent(), and all paths reach the library through the
 * fragment_universe layout id.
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
 * Binding for fragment_universe.
 */
public abstract class FragmentUniverseBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivScan;

  @NonNull
  public final android.widget.ImageView ivSearch;

  /**
   * The tab indicator from the MagicIndicator library. It is exposed without setup, so wiring it
   * to pagerUniverse is up to the caller.
   */
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator tlUniverse;

  /**
   * Its adapter is not set here; the owning screen has to supply one before any pages appear.
   */
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pagerUniverse;

  /**
   * The order of these parameters must match the casts of bindings[1] to bindings[4] in the
   * subclass, or views would be cast to the wrong type.
   */
  protected FragmentUniverseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivScan,
      android.widget.ImageView ivSearch,
      net.lucode.hackware.magicindicator.MagicIndicator tlUniverse,
      androidx.viewpager2.widget.ViewPager2 pagerUniverse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivScan = ivScan;
    this.ivSearch = ivSearch;
    this.tlUniverse = tlUniverse;
    this.pagerUniverse = pagerUniverse;
  }

  @NonNull
  public static FragmentUniverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUniverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_universe and returns the binding the library creates for
    // it, cast to this type.
    return ViewDataBinding.<FragmentUniverseBinding>inflateInternal(inflater, R.layout.fragment_universe, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUniverseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUniverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null with false inflates a detached tree, so the caller must add the root to a
    // container itself.
    return ViewDataBinding.<FragmentUniverseBinding>inflateInternal(inflater, R.layout.fragment_universe, null, false, component);
  }

  public static FragmentUniverseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUniverseBinding bind(@NonNull View view, @Nullable Object component) {
    // Unlike inflate, this builds no views and wraps the existing tree rooted at view.
    return (FragmentUniverseBinding)bind(component, view, R.layout.fragment_universe);
  }
}
