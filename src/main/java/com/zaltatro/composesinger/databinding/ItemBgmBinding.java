/*
 * Declares the binding for a background music list item, with five public views and a bindable
 * BgmItem whose setter is left to the implementing class. Static inflate and bind methods create
 * the binding from the item_bgm layout. The non-deprecated ones supply DataBindingUtil's default
 * component.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.BgmItem;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;

public abstract class ItemBgmBinding extends ViewDataBinding {
  @NonNull
  public final PlayerProgressImageView btnPlay;

  @NonNull
  public final Button btnUse;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final TextView tvChord;

  @NonNull
  public final TextView tvName;

  /**
   * Holds the current item, which stays null until setBgmItem is called; getBgmItem returns it as
   * stored.
   */
  @Bindable
  protected BgmItem mBgmItem;

  protected ItemBgmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerProgressImageView btnPlay, Button btnUse, LinearLayout llLabel, TextView tvChord,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlay = btnPlay;
    this.btnUse = btnUse;
    this.llLabel = llLabel;
    this.tvChord = tvChord;
    this.tvName = tvName;
  }

  /**
   * An implementation stores the item and schedules a rebind so the views pick it up.
   */
  public abstract void setBgmItem(@Nullable BgmItem bgmItem);

  @Nullable
  public BgmItem getBgmItem() {
    return mBgmItem;
  }

  @NonNull
  public static ItemBgmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBgmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<ItemBgmBinding>inflateInternal(inflater, R.layout.item_bgm, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBgmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the returned root stays detached.
    return ViewDataBinding.<ItemBgmBinding>inflateInternal(inflater, R.layout.item_bgm, null, false, component);
  }

  public static ItemBgmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBgmBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_bgm.
    return (ItemBgmBinding)bind(component, view, R.layout.item_bgm);
  }
}
