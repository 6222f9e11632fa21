/*
 * Declares the typed view holder for the fragment_one_key_write_song_play layout. It holds
 * twenty-five final references to the layout's views, including a MultipleLineLyricView, a
 * SeekBar, a CustomCircleProgressBar, a StarGroupPathView and a toolbar, and it has no bindable
 * variables. Callers obtain an instance through the static inflate or bind factories. Those
 * factories pass the layout id to the ViewDataBinding helpers, which build the concrete binding,
 * and that binding hands the located views to the protected constructor. Because every field is
 * final and set there, the references stay fixed for the binding's lifetime.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.CustomCircleProgressBar;
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.composesinger.widgets.lyric.MultipleLineLyricView;
import com.zaltatro.composesinger.widgets.planet.StarGroupPathView;

public abstract class FragmentOneKeyWriteSongPlayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clDownloadProgress;

  @NonNull
  public final ImageView ivLrcSlideIndexEndLineBg;

  @NonNull
  public final ImageView ivLrcSlideIndexStartLineBg;

  @NonNull
  public final ImageView ivOneKeyMoment;

  @NonNull
  public final ImageView ivOneKeyMore;

  @NonNull
  public final ImageView ivOneKeyPublish;

  @NonNull
  public final ImageView ivOneKeyQq;

  @NonNull
  public final ImageView ivOneKeySongPlay;

  @NonNull
  public final ImageView ivOneKeyWechat;

  @NonNull
  public final ImageView ivOneKeyWriteSongLrcPlay;

  /**
   * Typed as MultipleLineLyricView, so callers reach its own API directly without casting.
   */
  @NonNull
  public final MultipleLineLyricView ktvLyricView;

  @NonNull
  public final CustomCircleProgressBar pbCircle;

  /**
   * Held as a plain SeekBar. Any progress listener is attached by the caller, not by this holder.
   */
  @NonNull
  public final SeekBar sbOneKeySongPlay;

  @NonNull
  public final StarGroupPathView starPathView;

  @NonNull
  public final CustomerToolbar toolbar;

  @NonNull
  public final TextView tvDownloadProgress;

  @NonNull
  public final TextView tvOneKeyMoment;

  @NonNull
  public final TextView tvOneKeyMore;

  @NonNull
  public final TextView tvOneKeyPlayEndTime;

  @NonNull
  public final TextView tvOneKeyPlayStartTime;

  @NonNull
  public final TextView tvOneKeyPublish;

  @NonNull
  public final TextView tvOneKeyQq;

  @NonNull
  public final TextView tvOneKeySongTips;

  @NonNull
  public final TextView tvOneKeyWechat;

  @NonNull
  public final TextView tvOneKeyWriteSongLrcStartTime;

  /**
   * Stores each located view as it is given. The parameters follow the field order. Ten ImageViews
   * and ten TextViews sit next to one another, so swapping two of them still compiles but binds
   * the wrong view. _localFieldCount goes to the base class, which uses it to track watched
   * objects.
   */
  protected FragmentOneKeyWriteSongPlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clDownloadProgress, ImageView ivLrcSlideIndexEndLineBg,
      ImageView ivLrcSlideIndexStartLineBg, ImageView ivOneKeyMoment, ImageView ivOneKeyMore,
      ImageView ivOneKeyPublish, ImageView ivOneKeyQq, ImageView ivOneKeySongPlay,
      ImageView ivOneKeyWechat, ImageView ivOneKeyWriteSongLrcPlay,
      MultipleLineLyricView ktvLyricView, CustomCircleProgressBar pbCircle, SeekBar sbOneKeySongPlay,
      StarGroupPathView starPathView, CustomerToolbar toolbar, TextView tvDownloadProgress,
      TextView tvOneKeyMoment, TextView tvOneKeyMore, TextView tvOneKeyPlayEndTime,
      TextView tvOneKeyPlayStartTime, TextView tvOneKeyPublish, TextView tvOneKeyQq,
      TextView tvOneKeySongTips, TextView tvOneKeyWechat, TextView tvOneKeyWriteSongLrcStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clDownloadProgress = clDownloadProgress;
    this.ivLrcSlideIndexEndLineBg = ivLrcSlideIndexEndLineBg;
    this.ivLrcSlideIndexStartLineBg = ivLrcSlideIndexStartLineBg;
    this.ivOneKeyMoment = ivOneKeyMoment;
    this.ivOneKeyMore = ivOneKeyMore;
    this.ivOneKeyPublish = ivOneKeyPublish;
    this.ivOneKeyQq = ivOneKeyQq;
    this.ivOneKeySongPlay = ivOneKeySongPlay;
    this.ivOneKeyWechat = ivOneKeyWechat;
    this.ivOneKeyWriteSongLrcPlay = ivOneKeyWriteSongLrcPlay;
    this.ktvLyricView = ktvLyricView;
    this.pbCircle = pbCircle;
    this.sbOneKeySongPlay = sbOneKeySongPlay;
    this.starPathView = starPathView;
    this.toolbar = toolbar;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvOneKeyMoment = tvOneKeyMoment;
    this.tvOneKeyMore = tvOneKeyMore;
    this.tvOneKeyPlayEndTime = tvOneKeyPlayEndTime;
    this.tvOneKeyPlayStartTime = tvOneKeyPlayStartTime;
    this.tvOneKeyPublish = tvOneKeyPublish;
    this.tvOneKeyQq = tvOneKeyQq;
    this.tvOneKeySongTips = tvOneKeySongTips;
    this.tvOneKeyWechat = tvOneKeyWechat;
    this.tvOneKeyWriteSongLrcStartTime = tvOneKeyWriteSongLrcStartTime;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, root only lends layout
   * parameters, following LayoutInflater rules, and the caller adds the view itself.
   */
  @NonNull
  public static FragmentOneKeyWriteSongPlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOneKeyWriteSongPlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_one_key_write_song_play and returns the binding
    // registered for that layout id.
    return ViewDataBinding.<FragmentOneKeyWriteSongPlayBinding>inflateInternal(inflater, R.layout.fragment_one_key_write_song_play, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the layout root gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentOneKeyWriteSongPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOneKeyWriteSongPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the returned root view is not attached anywhere.
    return ViewDataBinding.<FragmentOneKeyWriteSongPlayBinding>inflateInternal(inflater, R.layout.fragment_one_key_write_song_play, null, false, component);
  }

  /**
   * Binds to a view tree already inflated from this layout, using the default component.
   */
  public static FragmentOneKeyWriteSongPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOneKeyWriteSongPlayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_one_key_write_song_play. A view from
    // another layout maps to a different binding class, and the cast fails.
    return (FragmentOneKeyWriteSongPlayBinding)bind(component, view, R.layout.fragment_one_key_write_song_play);
  }
}
