/*
 * Gives typed access to the item_select_singer layout: a KGUIFrameLayout root named flBg, two
 * plain image views and a KGUIImageView. It also holds one bindable String url. setUrl is abstract
 * and getUrl reads the protected field back. Each inflate and bind overload goes through
 * ViewDataBinding with the item_select_singer layout id, and uses DataBindingUtil's default
 * component when none is supplied.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;

public abstract class ItemSelectSingerBinding extends ViewDataBinding {
  /**
   * The layout's root view; the subclass takes it from slot 0 of its bindings array.
   */
  @NonNull
  public final KGUIFrameLayout flBg;

  @NonNull
  public final ImageView ivCreateListener;

  @NonNull
  public final ImageView ivSelectSingerImage;

  @NonNull
  public final KGUIImageView ivSinger;

  /**
   * Stored by the subclass through setUrl, or through setVariable with id 80.
   */
  @Bindable
  protected String mUrl;

  /**
   * Subclasses pass views already found in the tree, in this parameter order.
   */
  protected ItemSelectSingerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KGUIFrameLayout flBg, ImageView ivCreateListener, ImageView ivSelectSingerImage,
      KGUIImageView ivSinger) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBg = flBg;
    this.ivCreateListener = ivCreateListener;
    this.ivSelectSingerImage = ivSelectSingerImage;
    this.ivSinger = ivSinger;
  }

  public abstract void setUrl(@Nullable String url);

  @Nullable
  public String getUrl() {
    return mUrl;
  }

  /**
   * attachToRoot true adds the inflated view to root; root may be null.
   */
  @NonNull
  public static ItemSelectSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSelectSingerBinding)ViewDataBinding.<ItemSelectSingerBinding>inflateInternal(inflater, R.layout.item_select_singer, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach the root view.
   */
  @NonNull
  public static ItemSelectSingerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSelectSingerBinding)ViewDataBinding.<ItemSelectSingerBinding>inflateInternal(inflater, R.layout.item_select_singer, null, false, component);
  }

  /**
   * The view must be the root of an item_select_singer layout, since the lookup uses that layout
   * id.
   */
  public static ItemSelectSingerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectSingerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSelectSingerBinding)bind(component, view, R.layout.item_select_singer);
  }
}
