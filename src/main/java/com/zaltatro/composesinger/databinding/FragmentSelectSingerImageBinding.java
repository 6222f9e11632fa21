/*
 * Typed handle for the fragment_select_singer_image layout, exposing its toolbar and image list as
 * fields. It declares no variables. The static inflate and bind overloads without a component use
 * DataBindingUtil's default component and forward to the deprecated ones. Those pass
 * R.layout.fragment_select_singer_image to inflateInternal or the base bind.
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
 * Binding for fragment_select_singer_image.
 */
public abstract class FragmentSelectSingerImageBinding extends ViewDataBinding {
  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSingerImage;

  /**
   * The final fields are filled once by the subclass from the mapped view tree.
   */
  protected FragmentSelectSingerImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar,
      androidx.recyclerview.widget.RecyclerView rvSingerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.rvSingerImage = rvSingerImage;
  }

  @NonNull
  public static FragmentSelectSingerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The new root is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectSingerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectSingerImageBinding>inflateInternal(inflater, R.layout.fragment_select_singer_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectSingerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSelectSingerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root stays detached.
    return ViewDataBinding.<FragmentSelectSingerImageBinding>inflateInternal(inflater, R.layout.fragment_select_singer_image, null, false, component);
  }

  public static FragmentSelectSingerImageBinding bind(@NonNull View view) {
    // Builds a binding over a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectSingerImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSelectSingerImageBinding)bind(component, view, R.layout.fragment_select_singer_image);
  }
}
