/*
 * Exposes the fifteen named views of the recording layout as public final fields of their exact
 * widget types. They range from image and text views to two ProgressBars, a ConstraintLayout, a
 * LinearLayout, a KtvNewLyricView4 and a KtvThreePointView. Callers create the binding either
 * through an inflate overload, which always passes R.layout.fragment_record to inflateInternal, or
 * through bind on a view already inflated from that layout. DataBindingUtil's default component is
 * used whenever none is passed. Because every field is set once in the constructor, each instance
 * stays tied to a single view tree.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

/**
 * Binding for fragment_record.
 */
public abstract class FragmentRecordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivRecordBg;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.LinearLayout llContain;

  @NonNull
  public final com.zaltatro.composesinger.widgets.lyric.KtvNewLyricView4 ktvLyricView;

  @NonNull
  public final com.zaltatro.composesinger.widgets.KtvThreePointView ktvThreePoint;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clRecordTime;

  @NonNull
  public final android.widget.ImageView ivRecordTips;

  @NonNull
  public final android.widget.TextView tvRecordTime;

  @NonNull
  public final android.widget.ProgressBar pbAccompany;

  @NonNull
  public final android.widget.TextView tvDownloadAccompany;

  @NonNull
  public final android.widget.ProgressBar pbRecord;

  @NonNull
  public final android.widget.TextView tvRecordClickTips;

  @NonNull
  public final android.widget.TextView tvRecordRecord;

  @NonNull
  public final android.widget.TextView tvRecordFinish;

  /**
   * The parameter order must match the order in which the concrete class passes the views.
   * ivRecordTips and tvRecordTime come from later slots of the mapped array than their position
   * here.
   */
  protected FragmentRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivRecordBg,
      android.widget.ImageView ivClose,
      android.widget.TextView tvTitle,
      android.widget.LinearLayout llContain,
      com.zaltatro.composesinger.widgets.lyric.KtvNewLyricView4 ktvLyricView,
      com.zaltatro.composesinger.widgets.KtvThreePointView ktvThreePoint,
      androidx.constraintlayout.widget.ConstraintLayout clRecordTime,
      android.widget.ImageView ivRecordTips,
      android.widget.TextView tvRecordTime,
      android.widget.ProgressBar pbAccompany,
      android.widget.TextView tvDownloadAccompany,
      android.widget.ProgressBar pbRecord,
      android.widget.TextView tvRecordClickTips,
      android.widget.TextView tvRecordRecord,
      android.widget.TextView tvRecordFinish) {
    // _localFieldCount is the number of observable fields the subclass watches; it is forwarded
    // unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRecordBg = ivRecordBg;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.llContain = llContain;
    this.ktvLyricView = ktvLyricView;
    this.ktvThreePoint = ktvThreePoint;
    this.clRecordTime = clRecordTime;
    this.ivRecordTips = ivRecordTips;
    this.tvRecordTime = tvRecordTime;
    this.pbAccompany = pbAccompany;
    this.tvDownloadAccompany = tvDownloadAccompany;
    this.pbRecord = pbRecord;
    this.tvRecordClickTips = tvRecordClickTips;
    this.tvRecordRecord = tvRecordRecord;
    this.tvRecordFinish = tvRecordFinish;
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate: with true, the new tree is added
    // to root; with false, it is returned unattached but sized by root's layout params.
    return ViewDataBinding.<FragmentRecordBinding>inflateInternal(inflater, R.layout.fragment_record, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false here match the parentless case; only the component varies.
    return ViewDataBinding.<FragmentRecordBinding>inflateInternal(inflater, R.layout.fragment_record, null, false, component);
  }

  public static FragmentRecordBinding bind(@NonNull View view) {
    // Wraps an existing root view of fragment_record instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed along with the view, and the generic result is cast to this class.
    return (FragmentRecordBinding)bind(component, view, R.layout.fragment_record);
  }
}
