/*
 * Binds the layout_my_singer layout: it exposes fourteen child views, among them a constraint
 * Group and the missing-corner container and text view, and holds one bindable VirtualSingerEntity
 * whose setter the subclass supplies. Static inflate and bind overloads create or attach the
 * binding with layout_my_singer, and use DataBindingUtil's default component when none is passed.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.vo.VirtualSingerEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerConstraintLayout;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class LayoutMySingerBinding extends ViewDataBinding {
  /**
   * This is the layout's root view, which the subclass passes in from bindings slot 0.
   */
  @NonNull
  public final MissingCornerConstraintLayout container;

  /**
   * A ConstraintLayout Group's visibility applies to every view it references, so one call toggles
   * those views together.
   */
  @NonNull
  public final Group groupApply;

  @NonNull
  public final ImageView ivMyVoice;

  @NonNull
  public final ImageView ivVoiceLevel;

  @NonNull
  public final LinearLayout llMyVoice;

  @NonNull
  public final LinearLayout llUseCount;

  @NonNull
  public final LinearLayout llVoiceLevel;

  @NonNull
  public final MissingCornerTextView tvApplySinger;

  @NonNull
  public final TextView tvApplySingerTips;

  @NonNull
  public final TextView tvMySinger;

  @NonNull
  public final TextView tvMyVoiceTitle;

  @NonNull
  public final TextView tvUseCount;

  @NonNull
  public final TextView tvUseCountTitle;

  @NonNull
  public final TextView tvVoiceLevelTitle;

  /**
   * Null until setVSinger runs; the subclass reads a null entity as status 0 and use count 0 when
   * it binds.
   */
  @Bindable
  protected VirtualSingerEntity mVSinger;

  protected LayoutMySingerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MissingCornerConstraintLayout container, Group groupApply, ImageView ivMyVoice,
      ImageView ivVoiceLevel, LinearLayout llMyVoice, LinearLayout llUseCount,
      LinearLayout llVoiceLevel, MissingCornerTextView tvApplySinger, TextView tvApplySingerTips,
      TextView tvMySinger, TextView tvMyVoiceTitle, TextView tvUseCount,
      TextView tvUseCountTitle, TextView tvVoiceLevelTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.groupApply = groupApply;
    this.ivMyVoice = ivMyVoice;
    this.ivVoiceLevel = ivVoiceLevel;
    this.llMyVoice = llMyVoice;
    this.llUseCount = llUseCount;
    this.llVoiceLevel = llVoiceLevel;
    this.tvApplySinger = tvApplySinger;
    this.tvApplySingerTips = tvApplySingerTips;
    this.tvMySinger = tvMySinger;
    this.tvMyVoiceTitle = tvMyVoiceTitle;
    this.tvUseCount = tvUseCount;
    this.tvUseCountTitle = tvUseCountTitle;
    this.tvVoiceLevelTitle = tvVoiceLevelTitle;
  }

  /**
   * Implementations store the entity, mark it dirty, notify observers of the property and request
   * a rebind, so the views update on the next pass.
   */
  public abstract void setVSinger(VirtualSingerEntity vSinger);

  /**
   * Returns the last entity passed to setVSinger, which may be null.
   */
  public VirtualSingerEntity getVSinger() {
    return mVSinger;
  }

  @NonNull
  public static LayoutMySingerBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path meets here with the layout_my_singer resource; root may be null.
    return ViewDataBinding.<LayoutMySingerBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.layout_my_singer, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutMySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMySingerBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.layout_my_singer, null, false, component);
  }

  public static LayoutMySingerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMySingerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of layout_my_singer.
    return (LayoutMySingerBinding)bind(component, view, com.zaltatro.composesinger.R.layout.layout_my_singer);
  }
}
