/*
 * Declares the typed view holder for the fragment_one_key_write layout. It holds fourteen final
 * references to views of that layout and has no bindable variables. The static inflate and bind
 * factories pass the layout id to ViewDataBinding. The concrete binding built there locates the
 * views and hands them to the protected constructor, so every field is set once and never
 * replaced.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.CustomCircleProgressBar;
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;
import com.zaltatro.composesinger.widgets.planet.StarGroupPathView;

public abstract class FragmentOneKeyWriteBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTaskProgress;

  @NonNull
  public final MissingCornerEditText etOneKeyWriteSongName;

  @NonNull
  public final ImageView ivOneKeyCreateSong;

  @NonNull
  public final CustomCircleProgressBar pbCircle;

  @NonNull
  public final StarGroupPathView starPathView;

  @NonNull
  public final CustomerToolbar toolbar;

  @NonNull
  public final TextView tvCreateProgress;

  @NonNull
  public final TextView tvCreateProgressBgCancel;

  @NonNull
  public final TextView tvOneKeyCreateSong;

  @NonNull
  public final TextView tvOneKeyCreateSongTips;

  /**
   * Typed as ImageView despite its prefix, so TextView methods are not available on it.
   */
  @NonNull
  public final ImageView tvOneKeySongTips;

  @NonNull
  public final MissingCornerTextView tvOneKeyWriteSongBirthday;

  @NonNull
  public final TextView tvOneKeyWriteSongYourBirthday;

  @NonNull
  public final TextView tvOneKeyWriteSongYourName;

  /**
   * Stores each located view as it is given. The parameters follow the field order, and several
   * share a type, so a swapped argument compiles but wires the wrong view. _localFieldCount is
   * forwarded for the base class to size its watched-field tracking.
   */
  protected FragmentOneKeyWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTaskProgress, MissingCornerEditText etOneKeyWriteSongName,
      ImageView ivOneKeyCreateSong, CustomCircleProgressBar pbCircle, StarGroupPathView starPathView,
      CustomerToolbar toolbar, TextView tvCreateProgress, TextView tvCreateProgressBgCancel,
      TextView tvOneKeyCreateSong, TextView tvOneKeyCreateSongTips, ImageView tvOneKeySongTips,
      MissingCornerTextView tvOneKeyWriteSongBirthday, TextView tvOneKeyWriteSongYourBirthday,
      TextView tvOneKeyWriteSongYourName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTaskProgress = clTaskProgress;
    this.etOneKeyWriteSongName = etOneKeyWriteSongName;
    this.ivOneKeyCreateSong = ivOneKeyCreateSong;
    this.pbCircle = pbCircle;
    this.starPathView = starPathView;
    this.toolbar = toolbar;
    this.tvCreateProgress = tvCreateProgress;
    this.tvCreateProgressBgCancel = tvCreateProgressBgCancel;
    this.tvOneKeyCreateSong = tvOneKeyCreateSong;
    this.tvOneKeyCreateSongTips = tvOneKeyCreateSongTips;
    this.tvOneKeySongTips = tvOneKeySongTips;
    this.tvOneKeyWriteSongBirthday = tvOneKeyWriteSongBirthday;
    this.tvOneKeyWriteSongYourBirthday = tvOneKeyWriteSongYourBirthday;
    this.tvOneKeyWriteSongYourName = tvOneKeyWriteSongYourName;
  }

  /**
   * Uses the default DataBindingComponent. When attachToRoot is false, root only lends layout
   * parameters and the caller must add the view itself.
   */
  @NonNull
  public static FragmentOneKeyWriteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOneKeyWriteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_one_key_write and returns the binding registered
    // for that layout id.
    return ViewDataBinding.<FragmentOneKeyWriteBinding>inflateInternal(inflater, R.layout.fragment_one_key_write, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the layout's root gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentOneKeyWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOneKeyWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means nothing is attached. The returned binding's root view is
    // detached.
    return ViewDataBinding.<FragmentOneKeyWriteBinding>inflateInternal(inflater, R.layout.fragment_one_key_write, null, false, component);
  }

  /**
   * Binds to an existing view tree already inflated from this layout, using the default component.
   */
  public static FragmentOneKeyWriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOneKeyWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_one_key_write. A view from another layout
    // yields a different binding type, and the cast fails.
    return (FragmentOneKeyWriteBinding)bind(component, view, R.layout.fragment_one_key_write);
  }
}
