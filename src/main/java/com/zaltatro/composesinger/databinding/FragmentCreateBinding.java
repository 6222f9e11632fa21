/*
 * Declares the abstract binding for R.layout.fragment_create. It holds final references to the
 * layout's views, one bindable AppBuildConfig variable, and static factories. The overloads
 * without a component pass DataBindingUtil's default component to the matching component overload.
 * Those overloads either inflate R.layout.fragment_create through ViewDataBinding.inflateInternal
 * or wrap an already inflated view through bind. A concrete subclass supplies every view to the
 * constructor and implements setBuildConfig.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.AppBuildConfig;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.AlphaImageView;
import com.zaltatro.composesinger.widgets.AlphaTextView;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;
import com.zhpan.bannerview.BannerViewPager;

public abstract class FragmentCreateBinding extends ViewDataBinding {
  @NonNull
  public final BannerViewPager banner;

  @NonNull
  public final ConstraintLayout clRootSelectSinger;

  @NonNull
  public final ConstraintLayout clYcyTips;

  @NonNull
  public final FrameLayout flYcyTipsBg;

  @NonNull
  public final Guideline guide;

  @NonNull
  public final ImageView ivCreateListener;

  @NonNull
  public final ImageView ivYcyLock;

  @NonNull
  public final AlphaImageView ivYcyShareActivationCode;

  @NonNull
  public final BannerViewPager pagerSelectSinger;

  @NonNull
  public final AlphaTextView tvChangeEnv;

  @NonNull
  public final AlphaTextView tvCreate;

  @NonNull
  public final TextView tvCreateListener;

  @NonNull
  public final MissingCornerTextView tvCreateListenerBg;

  @NonNull
  public final TextView tvCreateSelectTitle;

  @NonNull
  public final TextView tvCreateSingerName;

  @NonNull
  public final TextView tvSelectSingerOfficial;

  @NonNull
  public final AlphaTextView tvToBeSinger;

  @NonNull
  public final TextView tvYcyTips;

  @NonNull
  public final AlphaTextView tvYcyTipsExpand;

  @Bindable
  protected AppBuildConfig mBuildConfig;

  /**
   * Views arrive already cast, in a parameter order that is alphabetical by field name, not layout
   * order. A subclass passing them in another order would store a view in the wrong field.
   * _localFieldCount goes straight to ViewDataBinding as the number of observable fields the
   * binding tracks.
   */
  protected FragmentCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerViewPager banner, ConstraintLayout clRootSelectSinger, ConstraintLayout clYcyTips,
      FrameLayout flYcyTipsBg, Guideline guide, ImageView ivCreateListener, ImageView ivYcyLock,
      AlphaImageView ivYcyShareActivationCode, BannerViewPager pagerSelectSinger,
      AlphaTextView tvChangeEnv, AlphaTextView tvCreate, TextView tvCreateListener,
      MissingCornerTextView tvCreateListenerBg, TextView tvCreateSelectTitle,
      TextView tvCreateSingerName, TextView tvSelectSingerOfficial, AlphaTextView tvToBeSinger,
      TextView tvYcyTips, AlphaTextView tvYcyTipsExpand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.clRootSelectSinger = clRootSelectSinger;
    this.clYcyTips = clYcyTips;
    this.flYcyTipsBg = flYcyTipsBg;
    this.guide = guide;
    this.ivCreateListener = ivCreateListener;
    this.ivYcyLock = ivYcyLock;
    this.ivYcyShareActivationCode = ivYcyShareActivationCode;
    this.pagerSelectSinger = pagerSelectSinger;
    this.tvChangeEnv = tvChangeEnv;
    this.tvCreate = tvCreate;
    this.tvCreateListener = tvCreateListener;
    this.tvCreateListenerBg = tvCreateListenerBg;
    this.tvCreateSelectTitle = tvCreateSelectTitle;
    this.tvCreateSingerName = tvCreateSingerName;
    this.tvSelectSingerOfficial = tvSelectSingerOfficial;
    this.tvToBeSinger = tvToBeSinger;
    this.tvYcyTips = tvYcyTips;
    this.tvYcyTipsExpand = tvYcyTipsExpand;
  }

  /**
   * Implemented by the concrete subclass, which stores the value that getBuildConfig reads back.
   */
  public abstract void setBuildConfig(@Nullable AppBuildConfig buildConfig);

  @Nullable
  public AppBuildConfig getBuildConfig() {
    return mBuildConfig;
  }

  @NonNull
  public static FragmentCreateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated views are added to root. With false, root only supplies
    // the layout parameters for the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_create and returns the binding created for it,
    // typed as this class.
    return ViewDataBinding.<FragmentCreateBinding>inflateInternal(inflater, R.layout.fragment_create, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Because no parent is given, the layout parameters on the XML's top view are not applied
    // until the view is added to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned binding's root starts detached.
    return ViewDataBinding.<FragmentCreateBinding>inflateInternal(inflater, R.layout.fragment_create, null, false, component);
  }

  @NonNull
  public static FragmentCreateBinding bind(@NonNull View view) {
    // Intended for a view that was already inflated from R.layout.fragment_create elsewhere, for
    // example by a fragment's own inflater call.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view must come from the
    // fragment_create layout.
    return (FragmentCreateBinding)bind(component, view, R.layout.fragment_create);
  }
}
