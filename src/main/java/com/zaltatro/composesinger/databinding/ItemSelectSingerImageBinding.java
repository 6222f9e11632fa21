/*
 * Gives typed access to item_select_singer_image: a check box, a loading image and a singer image.
 * It also holds one bindable boolean, selected. The subclass implements setSelected to store the
 * flag and schedule a rebind that checks the box and recolors the root. getSelected reads the
 * stored value, which is false until set. Each inflate and bind overload goes through
 * ViewDataBinding with the item_select_singer_image layout id, and uses DataBindingUtil's default
 * component when none is passed.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class ItemSelectSingerImageBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbSelected;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivSinegrImage;

  /**
   * A primitive, so it starts as false and has no null state.
   */
  @Bindable
  protected boolean mSelected;

  /**
   * Subclasses pass views already found in the tree, in this parameter order.
   */
  protected ItemSelectSingerImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelected, ImageView ivLoading, ImageView ivSinegrImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelected = cbSelected;
    this.ivLoading = ivLoading;
    this.ivSinegrImage = ivSinegrImage;
  }

  /**
   * Implementations store the value and queue a rebind rather than touching views directly.
   */
  public abstract void setSelected(boolean selected);

  public boolean getSelected() {
    return mSelected;
  }

  /**
   * attachToRoot true adds the inflated view to root; root may be null.
   */
  @NonNull
  public static ItemSelectSingerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectSingerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSelectSingerImageBinding)ViewDataBinding.<ItemSelectSingerImageBinding>inflateInternal(inflater, R.layout.item_select_singer_image, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach the root view.
   */
  @NonNull
  public static ItemSelectSingerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectSingerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSelectSingerImageBinding)ViewDataBinding.<ItemSelectSingerImageBinding>inflateInternal(inflater, R.layout.item_select_singer_image, null, false, component);
  }

  /**
   * The view must be the root of an item_select_singer_image layout, since the lookup uses that
   * layout id.
   */
  public static ItemSelectSingerImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectSingerImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSelectSingerImageBinding)bind(component, view, R.layout.item_select_singer_image);
  }
}
