/*
 * Typed holder for the fragment_apply_virtual_singer layout, exposing eleven of its views (name
 * input, right icon, add-voice block, image list, toolbar, several titles, a load-failure label
 * and submit) as public final fields. Four bindable values feed the layout: an add-voice text, a
 * gender int, a submit-enabled flag and an image-load-failure flag, the last three as observables.
 * A caller inflates or binds through the static factories and then uses the abstract setters,
 * whose subclass implementation stores the value and schedules a rebind. The getters return what
 * those setters last stored, or null before any call.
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerConstraintLayout;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

/**
 * Subclass of ViewDataBinding, which supplies rebind scheduling and the inflate and bind helpers
 * used below.
 */
public abstract class FragmentApplyVirtualSingerBinding extends ViewDataBinding {
  @NonNull
  public final MissingCornerClearEditText etSingerName;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final MissingCornerConstraintLayout layoutAddVoice;

  @NonNull
  public final RecyclerView rvSingerImage;

  @NonNull
  public final CustomerToolbar toolbar;

  @NonNull
  public final TextView tvAddVoice;

  @NonNull
  public final TextView tvExtractVoiceTitle;

  @NonNull
  public final TextView tvImageLoadFailed;

  @NonNull
  public final TextView tvInputSingerNameTitle;

  @NonNull
  public final TextView tvSelectSingerImageTitle;

  @NonNull
  public final MissingCornerTextView tvSubmit;

  /**
   * Plain String, so the layout sees a new value only when setAddVoiceContent is called again.
   */
  @Bindable
  protected String mAddVoiceContent;

  /**
   * The three observable fields let the layout react to set calls on the holder objects as well as
   * to a new holder passed to a setter.
   */
  @Bindable
  protected ObservableInt mGender;

  @Bindable
  protected ObservableBoolean mSubmitEnabled;

  @Bindable
  protected ObservableBoolean mSingerImageLoadFailed;

  /**
   * Every view is already resolved by the subclass from the inflated tree; the order of these
   * parameters must match the order the subclass passes them in.
   */
  protected FragmentApplyVirtualSingerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MissingCornerClearEditText etSingerName, ImageView ivRight,
      MissingCornerConstraintLayout layoutAddVoice, RecyclerView rvSingerImage,
      CustomerToolbar toolbar, TextView tvAddVoice, TextView tvExtractVoiceTitle,
      TextView tvImageLoadFailed, TextView tvInputSingerNameTitle,
      TextView tvSelectSingerImageTitle, MissingCornerTextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSingerName = etSingerName;
    this.ivRight = ivRight;
    this.layoutAddVoice = layoutAddVoice;
    this.rvSingerImage = rvSingerImage;
    this.toolbar = toolbar;
    this.tvAddVoice = tvAddVoice;
    this.tvExtractVoiceTitle = tvExtractVoiceTitle;
    this.tvImageLoadFailed = tvImageLoadFailed;
    this.tvInputSingerNameTitle = tvInputSingerNameTitle;
    this.tvSelectSingerImageTitle = tvSelectSingerImageTitle;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Abstract: the implementation must store the value and request a rebind, or the views keep
   * showing the old value.
   */
  public abstract void setAddVoiceContent(@Nullable String addVoiceContent);

  @Nullable
  public String getAddVoiceContent() {
    return mAddVoiceContent;
  }

  /**
   * Passing null is allowed by the annotation; handling a null observable is left to the
   * implementation.
   */
  public abstract void setGender(@Nullable ObservableInt gender);

  @Nullable
  public ObservableInt getGender() {
    return mGender;
  }

  /**
   * Swapping in another ObservableBoolean should move listening to the new object; that is the
   * implementation's duty.
   */
  public abstract void setSubmitEnabled(@Nullable ObservableBoolean submitEnabled);

  @Nullable
  public ObservableBoolean getSubmitEnabled() {
    return mSubmitEnabled;
  }

  /**
   * Same contract as the other setters; the getter below only reads back the stored field.
   */
  public abstract void setSingerImageLoadFailed(@Nullable ObservableBoolean singerImageLoadFailed);

  @Nullable
  public ObservableBoolean getSingerImageLoadFailed() {
    return mSingerImageLoadFailed;
  }

  @NonNull
  public static FragmentApplyVirtualSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, the usual entry point from a fragment's view
    // creation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyVirtualSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_apply_virtual_singer and returns its binding, attached to
    // root only when asked.
    return ViewDataBinding.<FragmentApplyVirtualSingerBinding>inflateInternal(inflater, R.layout.fragment_apply_virtual_singer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentApplyVirtualSingerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params from a container are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentApplyVirtualSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false mean the caller must place the returned root view into a container.
    return ViewDataBinding.<FragmentApplyVirtualSingerBinding>inflateInternal(inflater, R.layout.fragment_apply_virtual_singer, null, false, component);
  }

  public static FragmentApplyVirtualSingerBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentApplyVirtualSingerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for views from fragment_apply_virtual_singer; another layout's binding
    // would throw.
    return (FragmentApplyVirtualSingerBinding)bind(component, view, R.layout.fragment_apply_virtual_singer);
  }
}
