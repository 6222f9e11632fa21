/*
 * Declares the typed view fields and the single bindable VirtualSingerEntity variable for the
 * fragment_my_singer layout, leaving setVSinger to a subclass. The static inflate and bind methods
 * create or attach a binding for that layout through ViewDataBinding and DataBindingUtil. The
 * versions without a component pass DataBindingUtil.getDefaultComponent() to the variants that
 * take a component.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.VirtualSingerEntity;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

public abstract class FragmentMySingerBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivMyVoice;

  @NonNull
  public final ImageView ivVoiceLevel;

  @NonNull
  public final ImageView ivVoiceLevelTips;

  @NonNull
  public final LinearLayout layoutMyVoice;

  @NonNull
  public final ConstraintLayout layoutSingerDetail;

  @NonNull
  public final LinearLayout layoutUseCount;

  @NonNull
  public final LinearLayout layoutVoiceLevel;

  @NonNull
  public final CustomerToolbar toolbar;

  @NonNull
  public final TextView tvDeleteSinger;

  @NonNull
  public final TextView tvMyVoiceTitle;

  @NonNull
  public final TextView tvSetSingerImageTips;

  @NonNull
  public final TextView tvSingerName;

  @NonNull
  public final TextView tvToUpgradeLevel;

  @NonNull
  public final TextView tvUpgradeLevelTips;

  @NonNull
  public final TextView tvUseCount;

  @NonNull
  public final TextView tvUseCountTitle;

  @NonNull
  public final TextView tvVoiceLevelTitle;

  @Bindable
  protected VirtualSingerEntity mVSinger;

  /**
   * Receives the views already found by the subclass and stores each one in its public final
   * field. _localFieldCount tells ViewDataBinding how many observable slots to reserve.
   */
  protected FragmentMySingerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView ivEdit, ImageView ivHeader, ImageView ivMyVoice,
      ImageView ivVoiceLevel, ImageView ivVoiceLevelTips, LinearLayout layoutMyVoice,
      ConstraintLayout layoutSingerDetail, LinearLayout layoutUseCount,
      LinearLayout layoutVoiceLevel, CustomerToolbar toolbar, TextView tvDeleteSinger,
      TextView tvMyVoiceTitle, TextView tvSetSingerImageTips, TextView tvSingerName,
      TextView tvToUpgradeLevel, TextView tvUpgradeLevelTips, TextView tvUseCount,
      TextView tvUseCountTitle, TextView tvVoiceLevelTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.ivEdit = ivEdit;
    this.ivHeader = ivHeader;
    this.ivMyVoice = ivMyVoice;
    this.ivVoiceLevel = ivVoiceLevel;
    this.ivVoiceLevelTips = ivVoiceLevelTips;
    this.layoutMyVoice = layoutMyVoice;
    this.layoutSingerDetail = layoutSingerDetail;
    this.layoutUseCount = layoutUseCount;
    this.layoutVoiceLevel = layoutVoiceLevel;
    this.toolbar = toolbar;
    this.tvDeleteSinger = tvDeleteSinger;
    this.tvMyVoiceTitle = tvMyVoiceTitle;
    this.tvSetSingerImageTips = tvSetSingerImageTips;
    this.tvSingerName = tvSingerName;
    this.tvToUpgradeLevel = tvToUpgradeLevel;
    this.tvUpgradeLevelTips = tvUpgradeLevelTips;
    this.tvUseCount = tvUseCount;
    this.tvUseCountTitle = tvUseCountTitle;
    this.tvVoiceLevelTitle = tvVoiceLevelTitle;
  }

  /**
   * The implementation decides how a new value marks the binding dirty and triggers a rebind.
   */
  public abstract void setVSinger(@Nullable VirtualSingerEntity vSinger);

  @Nullable
  public VirtualSingerEntity getVSinger() {
    return mVSinger;
  }

  @NonNull
  public static FragmentMySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default DataBindingComponent to the four-argument variant.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_my_singer into root, attaching it only when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<FragmentMySingerBinding>inflateInternal(inflater, R.layout.fragment_my_singer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMySingerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMySingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated view is left detached for the caller to
    // add.
    return ViewDataBinding.<FragmentMySingerBinding>inflateInternal(inflater, R.layout.fragment_my_singer, null, false, component);
  }

  public static FragmentMySingerBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMySingerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if view was inflated from fragment_my_singer, since the layout id
    // passed in selects which binding class is created.
    return (FragmentMySingerBinding)bind(component, view, R.layout.fragment_my_singer);
  }
}
