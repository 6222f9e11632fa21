/*
 * Gives typed, non-null handles to the eight views of the dialog_one_key_write_song_share_more
 * layout (three image views and five text views), plus static factories that inflate the layout or
 * bind an existing root view of it. A concrete subclass locates the views and passes them to the
 * protected constructor; the class itself holds no bindable state. The overloads without a
 * component argument forward DataBindingUtil's default component to the deprecated ones, which
 * reach ViewDataBinding.inflateInternal or the inherited bind.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class DialogOneKeyWriteSongShareMoreBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivOneKeyCopyLink;

  @NonNull
  public final ImageView ivOneKeyDownloadVideo;

  @NonNull
  public final ImageView ivOneKeyQqZone;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOneKeyCopyLink;

  @NonNull
  public final TextView tvOneKeyQqZone;

  @NonNull
  public final TextView tvOneKeyVideo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each view is stored as passed, so a subclass must match this alphabetical parameter order
   * rather than the slot order it found the views in.
   */
  protected DialogOneKeyWriteSongShareMoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivOneKeyCopyLink, ImageView ivOneKeyDownloadVideo,
      ImageView ivOneKeyQqZone, TextView tvCancel, TextView tvOneKeyCopyLink,
      TextView tvOneKeyQqZone, TextView tvOneKeyVideo, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOneKeyCopyLink = ivOneKeyCopyLink;
    this.ivOneKeyDownloadVideo = ivOneKeyDownloadVideo;
    this.ivOneKeyQqZone = ivOneKeyQqZone;
    this.tvCancel = tvCancel;
    this.tvOneKeyCopyLink = tvOneKeyCopyLink;
    this.tvOneKeyQqZone = tvOneKeyQqZone;
    this.tvOneKeyVideo = tvOneKeyVideo;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogOneKeyWriteSongShareMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOneKeyWriteSongShareMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToParent false give a detached root with no container LayoutParams,
    // which the caller must place itself.
    return ViewDataBinding.<DialogOneKeyWriteSongShareMoreBinding>inflateInternal(inflater, R.layout.dialog_one_key_write_song_share_more, null, false, component);
  }

  @NonNull
  public static DialogOneKeyWriteSongShareMoreBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOneKeyWriteSongShareMoreBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is false, parent still supplies LayoutParams for the root but does not
    // receive it as a child.
    return ViewDataBinding.<DialogOneKeyWriteSongShareMoreBinding>inflateInternal(inflater, R.layout.dialog_one_key_write_song_share_more, parent, attachToParent, component);
  }

  public static DialogOneKeyWriteSongShareMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOneKeyWriteSongShareMoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be a root inflated from this layout; the layout id decides which concrete
    // binding is created before the cast.
    return (DialogOneKeyWriteSongShareMoreBinding)bind(component, view, R.layout.dialog_one_key_write_song_share_more);
  }
}
