/*
 * Exposes the fourteen views of the fragment_upload_record layout as final fields. They are a
 * FrameLayout, two ConstraintLayout groups, an ImageView, a KtvNewLyricView4, a
 * CustomCircleProgressBar, a SeekBar, a CustomerToolbar and six text views. Instances come from
 * the static inflate and bind methods. Their short forms pass
 * DataBindingUtil.getDefaultComponent() to the forms that take a component, which call
 * inflateInternal or bind with the fixed layout id. A subclass supplies the views through the
 * protected constructor.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.AlphaTextView;
import com.zaltatro.composesinger.widgets.CustomCircleProgressBar;
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.composesinger.widgets.DrawableTextView;
import com.zaltatro.composesinger.widgets.lyric.KtvNewLyricView4;

public abstract class FragmentUploadRecordBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPlay;

  @NonNull
  public final ConstraintLayout clUpload;

  /**
   * The shown subclass fills flRoot from slot 0 of its binding array, the one slot no view id maps
   * to.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivRecordPlay;

  @NonNull
  public final KtvNewLyricView4 ktvLyricView;

  @NonNull
  public final CustomCircleProgressBar pbCircle;

  @NonNull
  public final SeekBar sbRecord;

  @NonNull
  public final CustomerToolbar toolbar;

  @NonNull
  public final AlphaTextView tvCancelUpload;

  @NonNull
  public final TextView tvRecordEndTime;

  @NonNull
  public final DrawableTextView tvRecordRecord;

  @NonNull
  public final TextView tvRecordStartTime;

  @NonNull
  public final DrawableTextView tvRecordUpload;

  @NonNull
  public final TextView tvUploadProgress;

  protected FragmentUploadRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clPlay, ConstraintLayout clUpload,
      FrameLayout flRoot, ImageView ivRecordPlay, KtvNewLyricView4 ktvLyricView,
      CustomCircleProgressBar pbCircle, SeekBar sbRecord, CustomerToolbar toolbar,
      AlphaTextView tvCancelUpload, TextView tvRecordEndTime, DrawableTextView tvRecordRecord,
      TextView tvRecordStartTime, DrawableTextView tvRecordUpload, TextView tvUploadProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPlay = clPlay;
    this.clUpload = clUpload;
    this.flRoot = flRoot;
    this.ivRecordPlay = ivRecordPlay;
    this.ktvLyricView = ktvLyricView;
    this.pbCircle = pbCircle;
    this.sbRecord = sbRecord;
    this.toolbar = toolbar;
    this.tvCancelUpload = tvCancelUpload;
    this.tvRecordEndTime = tvRecordEndTime;
    this.tvRecordRecord = tvRecordRecord;
    this.tvRecordStartTime = tvRecordStartTime;
    this.tvRecordUpload = tvRecordUpload;
    this.tvUploadProgress = tvUploadProgress;
  }

  /**
   * Even when attachToRoot is false, root still supplies layout params for the inflated tree; the
   * tree is added to root only when attachToRoot is true.
   */
  @NonNull
  public static FragmentUploadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed Object here and handed to inflateInternal unchanged.
   */
  @NonNull
  @Deprecated
  public static FragmentUploadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUploadRecordBinding>inflateInternal(inflater, R.layout.fragment_upload_record, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflating with a null root and attachToRoot false.
   */
  @NonNull
  public static FragmentUploadRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUploadRecordBinding>inflateInternal(inflater, R.layout.fragment_upload_record, null, false, component);
  }

  /**
   * Wraps a view that was already inflated without binding, using the default component.
   */
  public static FragmentUploadRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id passed here is always fragment_upload_record, whatever view is given.
   */
  @Deprecated
  public static FragmentUploadRecordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUploadRecordBinding)bind(component, view, R.layout.fragment_upload_record);
  }
}
