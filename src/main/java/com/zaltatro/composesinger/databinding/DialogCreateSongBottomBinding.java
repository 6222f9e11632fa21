/*
 * Holds typed references to the views of the dialog_create_song_bottom layout and offers static
 * factories that inflate that layout or bind a view already inflated from it. Each inflate or bind
 * overload without a component argument forwards to the matching overload that passes
 * DataBindingUtil's default component. Those overloads then hand the layout id to ViewDataBinding,
 * which returns the binding instance for it. The fields are final and set once in the constructor,
 * so callers read views from them instead of searching by id.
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
import com.zaltatro.composesinger.widgets.AlphaConstraintLayout;

/**
 * Abstract: the subclass maps the inflated views into the constructor, while this type exposes
 * those views and the factory methods.
 */
public abstract class DialogCreateSongBottomBinding extends ViewDataBinding {
  @NonNull
  public final AlphaConstraintLayout clCreateSongHardEdit;

  @NonNull
  public final AlphaConstraintLayout clCreateSongOneKeyWriteSong;

  @NonNull
  public final AlphaConstraintLayout clCreateSongVirtualSinger;

  @NonNull
  public final ImageView ivHardEditTips;

  @NonNull
  public final ImageView ivOneKeySongTips;

  @NonNull
  public final ImageView ivSelectSingerAvatar;

  /**
   * In the subclass this is the view in binding slot 0, the top element of the layout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvCreateTips;

  @NonNull
  public final TextView tvHardEdit;

  @NonNull
  public final TextView tvOneKeyWriteSong;

  @NonNull
  public final TextView tvOneKeyWriteSongTaskStatus;

  @NonNull
  public final TextView tvOneKeyWriteSongTips;

  @NonNull
  public final TextView tvVirtualSinger;

  /**
   * The subclass passes zero for _localFieldCount because this layout observes no fields. Views
   * arrive in alphabetical order of field name, not layout order, so the subclass must keep each
   * argument aligned with its parameter.
   */
  protected DialogCreateSongBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlphaConstraintLayout clCreateSongHardEdit, AlphaConstraintLayout clCreateSongOneKeyWriteSong,
      AlphaConstraintLayout clCreateSongVirtualSinger, ImageView ivHardEditTips,
      ImageView ivOneKeySongTips, ImageView ivSelectSingerAvatar, ConstraintLayout root,
      TextView tvCreateTips, TextView tvHardEdit, TextView tvOneKeyWriteSong,
      TextView tvOneKeyWriteSongTaskStatus, TextView tvOneKeyWriteSongTips,
      TextView tvVirtualSinger) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCreateSongHardEdit = clCreateSongHardEdit;
    this.clCreateSongOneKeyWriteSong = clCreateSongOneKeyWriteSong;
    this.clCreateSongVirtualSinger = clCreateSongVirtualSinger;
    this.ivHardEditTips = ivHardEditTips;
    this.ivOneKeySongTips = ivOneKeySongTips;
    this.ivSelectSingerAvatar = ivSelectSingerAvatar;
    this.root = root;
    this.tvCreateTips = tvCreateTips;
    this.tvHardEdit = tvHardEdit;
    this.tvOneKeyWriteSong = tvOneKeyWriteSong;
    this.tvOneKeyWriteSongTaskStatus = tvOneKeyWriteSongTaskStatus;
    this.tvOneKeyWriteSongTips = tvOneKeyWriteSongTips;
    this.tvVirtualSinger = tvVirtualSinger;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, a non-null root only
   * supplies layout params.
   */
  @NonNull
  public static DialogCreateSongBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCreateSongBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type for
    // R.layout.dialog_create_song_bottom.
    return ViewDataBinding.<DialogCreateSongBottomBinding>inflateInternal(inflater, R.layout.dialog_create_song_bottom, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout root has no parent layout params until the caller
   * attaches it.
   */
  @NonNull
  public static DialogCreateSongBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCreateSongBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the tree detached, so the caller must add getRoot() to a
    // hierarchy itself.
    return ViewDataBinding.<DialogCreateSongBottomBinding>inflateInternal(inflater, R.layout.dialog_create_song_bottom, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static DialogCreateSongBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCreateSongBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view is expected to be the root of
    // dialog_create_song_bottom.
    return (DialogCreateSongBottomBinding)bind(component, view, R.layout.dialog_create_song_bottom);
  }
}
