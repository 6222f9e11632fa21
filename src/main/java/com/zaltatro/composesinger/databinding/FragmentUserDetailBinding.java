/*
 * Holds the views of the fragment_user_detail layout together with five bindable values: two plain
 * booleans, an ObservableBoolean, an ObservableLong and a VirtualSingerEntity. A subclass builds
 * the binding by passing the found views to the protected constructor, and it implements the
 * abstract setters. The getters here just return the protected fields. The included part of the
 * layout appears as a nested LayoutMySingerBinding rather than as a single view. Instances come
 * from the static inflate and bind methods, whose short forms fill in
 * DataBindingUtil.getDefaultComponent() before forwarding.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.VirtualSingerEntity;
import com.zaltatro.composesinger.widgets.CommonEmptyView;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerConstraintLayout;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentUserDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final TextView ivNews;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivSex;

  /**
   * This is a binding object, not a view. Its own fields reach the views of the included layout,
   * and its getRoot() gives that layout's root view.
   */
  @NonNull
  public final LayoutMySingerBinding layoutMySinger;

  @NonNull
  public final ViewPager2 pagerUserDetail;

  @NonNull
  public final MagicIndicator tlUserDetail;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEditProfile;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final TextView tvFansCountDes;

  @NonNull
  public final MissingCornerTextView tvFollow;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvFollowCountDes;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvLikeCountDes;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleObjective;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final MissingCornerConstraintLayout viewProfileBg;

  @Bindable
  protected boolean mIsMine;

  /**
   * False by default, like mIsMine.
   */
  @Bindable
  protected boolean mShowEmpty;

  /**
   * Null until setShowVSinger is called. Being an ObservableBoolean, its value can change without
   * the reference being replaced.
   */
  @Bindable
  protected ObservableBoolean mShowVSinger;

  /**
   * Wraps a long in an ObservableLong. It is null until setUnreadCount is called, so callers of
   * getUnreadCount must handle null.
   */
  @Bindable
  protected ObservableLong mUnreadCount;

  /**
   * Null until setVSinger is called.
   */
  @Bindable
  protected VirtualSingerEntity mVSinger;

  /**
   * _localFieldCount is passed to ViewDataBinding as is, and every view and the nested binding are
   * stored without checks.
   */
  protected FragmentUserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, View divider1,
      View divider2, CommonEmptyView emptyView, ImageView ivBack, ImageView ivHeader,
      ImageView ivMessage, TextView ivNews, ImageView ivSetting, ImageView ivSex,
      LayoutMySingerBinding layoutMySinger, ViewPager2 pagerUserDetail, MagicIndicator tlUserDetail,
      Toolbar toolbar, TextView tvEditProfile, TextView tvFansCount, TextView tvFansCountDes,
      MissingCornerTextView tvFollow, TextView tvFollowCount, TextView tvFollowCountDes,
      TextView tvId, TextView tvLikeCount, TextView tvLikeCountDes, TextView tvLocation,
      TextView tvTitle, TextView tvTitleObjective, TextView tvUserName,
      MissingCornerConstraintLayout viewProfileBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.ivHeader = ivHeader;
    this.ivMessage = ivMessage;
    this.ivNews = ivNews;
    this.ivSetting = ivSetting;
    this.ivSex = ivSex;
    this.layoutMySinger = layoutMySinger;
    this.pagerUserDetail = pagerUserDetail;
    this.tlUserDetail = tlUserDetail;
    this.toolbar = toolbar;
    this.tvEditProfile = tvEditProfile;
    this.tvFansCount = tvFansCount;
    this.tvFansCountDes = tvFansCountDes;
    this.tvFollow = tvFollow;
    this.tvFollowCount = tvFollowCount;
    this.tvFollowCountDes = tvFollowCountDes;
    this.tvId = tvId;
    this.tvLikeCount = tvLikeCount;
    this.tvLikeCountDes = tvLikeCountDes;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
    this.tvTitleObjective = tvTitleObjective;
    this.tvUserName = tvUserName;
    this.viewProfileBg = viewProfileBg;
  }

  /**
   * Abstract: storing the value, and any rebind that follows, are left to the subclass.
   */
  public abstract void setIsMine(boolean isMine);

  /**
   * Returns the stored flag, or false if it was never set.
   */
  public boolean getIsMine() {
    return this.mIsMine;
  }

  public abstract void setShowEmpty(boolean showEmpty);

  public boolean getShowEmpty() {
    return this.mShowEmpty;
  }

  public abstract void setShowVSinger(@Nullable ObservableBoolean showVSinger);

  /**
   * Returns whatever ObservableBoolean was last stored, or null.
   */
  @Nullable
  public ObservableBoolean getShowVSinger() {
    return this.mShowVSinger;
  }

  /**
   * Accepts null; getUnreadCount then reports null as well.
   */
  public abstract void setUnreadCount(@Nullable ObservableLong unreadCount);

  @Nullable
  public ObservableLong getUnreadCount() {
    return this.mUnreadCount;
  }

  /**
   * Nullable, matching the result of getVSinger.
   */
  public abstract void setVSinger(@Nullable VirtualSingerEntity vSinger);

  @Nullable
  public VirtualSingerEntity getVSinger() {
    return this.mVSinger;
  }

  /**
   * Inflates fragment_user_detail under root; attachToRoot decides whether the tree is also added
   * to root.
   */
  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserDetailBinding>inflateInternal(inflater, R.layout.fragment_user_detail, root, attachToRoot, component);
  }

  /**
   * Parentless inflate: a null root, and nothing is attached.
   */
  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserDetailBinding>inflateInternal(inflater, R.layout.fragment_user_detail, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static FragmentUserDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's result to this class; the layout id fixes which layout the view is bound
   * as.
   */
  @Deprecated
  public static FragmentUserDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUserDetailBinding)bind(component, view, R.layout.fragment_user_detail);
  }
}
