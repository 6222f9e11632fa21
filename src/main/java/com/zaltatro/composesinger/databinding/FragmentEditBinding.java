/*
 * Declares the abstract binding for R.layout.fragment_edit. Public final fields expose the
 * layout's views, and static factories inflate or bind that layout. It declares no bindable
 * variables. The overloads without a component forward DataBindingUtil's default component to the
 * component overloads. Those overloads inflate R.layout.fragment_edit through
 * ViewDataBinding.inflateInternal or bind an existing view. A concrete subclass supplies every
 * view to the constructor in its parameter order.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.ui.edit.musicaltone.MusicalToneView;
import com.zaltatro.composesinger.ui.edit.widget.EditMusicalView;
import com.zaltatro.composesinger.ui.edit.widget.GuideMusicalToneView;
import com.zaltatro.composesinger.widgets.CustomCircleProgressBar;
import com.zaltatro.composesinger.widgets.DrawableTextView;
import com.zaltatro.composesinger.widgets.LinearGradientView;
import com.zaltatro.composesinger.widgets.switchview.SwitchView;

public abstract class FragmentEditBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPreListener;

  @NonNull
  public final EditMusicalView editMusicalView;

  @NonNull
  public final GuideMusicalToneView guideView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEditPageBg;

  @NonNull
  public final ImageView ivEditPageLrc;

  @NonNull
  public final ImageView ivEditPageMore;

  @NonNull
  public final ImageView ivEditPageNext;

  @NonNull
  public final ImageView ivEditPagePre;

  @NonNull
  public final ImageView ivEditPageReturn;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayBg;

  @NonNull
  public final LinearGradientView lgvCreate;

  @NonNull
  public final MusicalToneView musicalToneView;

  @NonNull
  public final CustomCircleProgressBar pbCircle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwitchView switchMode;

  @NonNull
  public final DrawableTextView tvBgm;

  @NonNull
  public final DrawableTextView tvBpm;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final DrawableTextView tvEditPublish;

  @NonNull
  public final TextView tvEditSyn;

  @NonNull
  public final TextView tvLrcCount;

  @NonNull
  public final TextView tvTimeSignature;

  @NonNull
  public final TextView tvTone;

  /**
   * Parameters are alphabetical by field name, not in layout order. A subclass must match this
   * order exactly, or views land in the wrong fields, even where two neighbours share a type such
   * as ImageView, so the compiler cannot catch a swap. _localFieldCount is handed to
   * ViewDataBinding unchanged.
   */
  protected FragmentEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPreListener, EditMusicalView editMusicalView,
      GuideMusicalToneView guideView, ImageView ivBack, ImageView ivEditPageBg,
      ImageView ivEditPageLrc, ImageView ivEditPageMore, ImageView ivEditPageNext,
      ImageView ivEditPagePre, ImageView ivEditPageReturn, ImageView ivPlay, ImageView ivPlayBg,
      LinearGradientView lgvCreate, MusicalToneView musicalToneView,
      CustomCircleProgressBar pbCircle, ProgressBar progressBar, SwitchView switchMode,
      DrawableTextView tvBgm, DrawableTextView tvBpm, TextView tvCancel,
      DrawableTextView tvEditPublish, TextView tvEditSyn, TextView tvLrcCount,
      TextView tvTimeSignature, TextView tvTone) {
    // The superclass call must come first. The field assignments that follow only copy references
    // and do not touch the views.
    super(_bindingComponent, _root, _localFieldCount);
    this.clPreListener = clPreListener;
    this.editMusicalView = editMusicalView;
    this.guideView = guideView;
    this.ivBack = ivBack;
    this.ivEditPageBg = ivEditPageBg;
    this.ivEditPageLrc = ivEditPageLrc;
    this.ivEditPageMore = ivEditPageMore;
    this.ivEditPageNext = ivEditPageNext;
    this.ivEditPagePre = ivEditPagePre;
    this.ivEditPageReturn = ivEditPageReturn;
    this.ivPlay = ivPlay;
    this.ivPlayBg = ivPlayBg;
    this.lgvCreate = lgvCreate;
    this.musicalToneView = musicalToneView;
    this.pbCircle = pbCircle;
    this.progressBar = progressBar;
    this.switchMode = switchMode;
    this.tvBgm = tvBgm;
    this.tvBpm = tvBpm;
    this.tvCancel = tvCancel;
    this.tvEditPublish = tvEditPublish;
    this.tvEditSyn = tvEditSyn;
    this.tvLrcCount = tvLrcCount;
    this.tvTimeSignature = tvTimeSignature;
    this.tvTone = tvTone;
  }

  @NonNull
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. With attachToRoot false, root only supplies layout
    // parameters and the views are not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_edit and returns the binding built for that
    // layout, typed as this class.
    return ViewDataBinding.<FragmentEditBinding>inflateInternal(inflater, R.layout.fragment_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters on the XML's top view are not applied until the root
    // is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must attach the returned root
    // itself.
    return ViewDataBinding.<FragmentEditBinding>inflateInternal(inflater, R.layout.fragment_edit, null, false, component);
  }

  @NonNull
  public static FragmentEditBinding bind(@NonNull View view) {
    // Wraps a view already inflated from R.layout.fragment_edit without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view belongs to the fragment_edit layout. The result of
    // ViewDataBinding.bind is typed by that layout's binding.
    return (FragmentEditBinding)bind(component, view, R.layout.fragment_edit);
  }
}
