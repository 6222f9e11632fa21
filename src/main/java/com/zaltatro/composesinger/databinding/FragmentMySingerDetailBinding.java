/*
 * Declares the typed view holder for the fragment_my_singer_detail layout. It keeps final
 * references to ten views of that layout and two bindable string variables, the singer name and
 * the voice level name, and leaves the setters to a subclass. The static inflate and bind
 * factories pass the layout id to the ViewDataBinding helpers, and those helpers build the
 * concrete binding that calls the protected constructor. The getters return whatever the subclass
 * setters last stored, which is null until a setter runs.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;

public abstract class FragmentMySingerDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivChangeImage;

  @NonNull
  public final PlayerProgressImageView ivMyVoice;

  @NonNull
  public final ImageView ivSingerImage;

  @NonNull
  public final ImageView ivVoiceLevel;

  @NonNull
  public final CustomerToolbar toolbar;

  @NonNull
  public final TextView tvChangeImageTitle;

  @NonNull
  public final TextView tvDeleteSinger;

  @NonNull
  public final TextView tvMyVoiceTitle;

  @NonNull
  public final TextView tvSingerName;

  @NonNull
  public final TextView tvVoiceLevelTitle;

  @Bindable
  protected String mSingerName;

  /**
   * Backing value for the voice level name variable. Like mSingerName, it is written by the
   * subclass setter and read back by the getter below.
   */
  @Bindable
  protected String mVoiceLevelName;

  /**
   * Receives views already located by the subclass and stores each one unchanged. _localFieldCount
   * tells the base class how many observable objects it must watch. Several parameters share a
   * type, so passing them in the wrong order still compiles but wires the wrong view to a field.
   */
  protected FragmentMySingerDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivChangeImage, PlayerProgressImageView ivMyVoice, ImageView ivSingerImage,
      ImageView ivVoiceLevel, CustomerToolbar toolbar, TextView tvChangeImageTitle,
      TextView tvDeleteSinger, TextView tvMyVoiceTitle, TextView tvSingerName,
      TextView tvVoiceLevelTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChangeImage = ivChangeImage;
    this.ivMyVoice = ivMyVoice;
    this.ivSingerImage = ivSingerImage;
    this.ivVoiceLevel = ivVoiceLevel;
    this.toolbar = toolbar;
    this.tvChangeImageTitle = tvChangeImageTitle;
    this.tvDeleteSinger = tvDeleteSinger;
    this.tvMyVoiceTitle = tvMyVoiceTitle;
    this.tvSingerName = tvSingerName;
    this.tvVoiceLevelTitle = tvVoiceLevelTitle;
  }

  /**
   * The implementation stores the value, marks it dirty and schedules a rebind so the singer name
   * text view shows it. Null is accepted.
   */
  public abstract void setSingerName(@Nullable String singerName);

  @Nullable
  public String getSingerName() {
    return mSingerName;
  }

  public abstract void setVoiceLevelName(@Nullable String voiceLevelName);

  @Nullable
  public String getVoiceLevelName() {
    return mVoiceLevelName;
  }

  /**
   * Uses the default DataBindingComponent. When attachToRoot is false, root only supplies layout
   * parameters, following LayoutInflater rules.
   */
  @NonNull
  public static FragmentMySingerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMySingerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_my_singer_detail and returns the binding created
    // for that layout.
    return ViewDataBinding.<FragmentMySingerDetailBinding>inflateInternal(inflater, R.layout.fragment_my_singer_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's root is not given layout parameters from a container.
   */
  @NonNull
  public static FragmentMySingerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMySingerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMySingerDetailBinding>inflateInternal(inflater, R.layout.fragment_my_singer_detail, null, false, component);
  }

  /**
   * Attaches to a view tree already inflated from this layout, rather than inflating a new one.
   */
  public static FragmentMySingerDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMySingerDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id. The cast assumes the view really came
    // from fragment_my_singer_detail.
    return (FragmentMySingerDetailBinding)bind(component, view, R.layout.fragment_my_singer_detail);
  }
}
