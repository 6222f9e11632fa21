/*
 * Gives typed access to three views of the virtual singer gender layout: a ConstraintLayout that
 * is the layout root, an image view and a text view. It also holds three bindable values: a
 * selected flag, a drawable and a name. The subclass implements the abstract setters, records each
 * change and applies it on the next rebind. The flag becomes the container's selected state, the
 * drawable goes to the image and the name goes to the text. inflate and bind return that subclass
 * for R.layout.layout_virtual_singer_gender.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

/**
 * Binding for layout_virtual_singer_gender.
 */
public abstract class LayoutVirtualSingerGenderBinding extends ViewDataBinding {
  /**
   * The container is the layout root itself (slot 0), so its selected state covers the whole item.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @NonNull
  public final android.widget.ImageView ivGenderImg;

  @NonNull
  public final android.widget.TextView tvGender;

  /**
   * Nullable; the subclass applies null as not selected.
   */
  @Bindable
  protected java.lang.Boolean mGenderSelected;

  @Bindable
  protected android.graphics.drawable.Drawable mGenderImg;

  @Bindable
  protected java.lang.String mGenderName;

  protected LayoutVirtualSingerGenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout container,
      android.widget.ImageView ivGenderImg,
      android.widget.TextView tvGender) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivGenderImg = ivGenderImg;
    this.tvGender = tvGender;
  }

  /**
   * Callers must use this setter rather than the field, because only the setter marks the value
   * dirty and requests a rebind.
   */
  public abstract void setGenderSelected(@Nullable java.lang.Boolean genderSelected);

  @Nullable
  public java.lang.Boolean getGenderSelected() {
    return mGenderSelected;
  }

  /**
   * A null drawable is passed on to the image view unchanged.
   */
  public abstract void setGenderImg(@Nullable android.graphics.drawable.Drawable genderImg);

  @Nullable
  public android.graphics.drawable.Drawable getGenderImg() {
    return mGenderImg;
  }

  public abstract void setGenderName(@Nullable java.lang.String genderName);

  @Nullable
  public java.lang.String getGenderName() {
    return mGenderName;
  }

  @NonNull
  public static LayoutVirtualSingerGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVirtualSingerGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters for the inflated
    // view.
    return ViewDataBinding.<LayoutVirtualSingerGenderBinding>inflateInternal(inflater, R.layout.layout_virtual_singer_gender, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVirtualSingerGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVirtualSingerGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout attributes take effect only once the caller adds
    // the view to a container.
    return ViewDataBinding.<LayoutVirtualSingerGenderBinding>inflateInternal(inflater, R.layout.layout_virtual_singer_gender, null, false, component);
  }

  public static LayoutVirtualSingerGenderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVirtualSingerGenderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from layout_virtual_singer_gender.
    return (LayoutVirtualSingerGenderBinding)bind(component, view, R.layout.layout_virtual_singer_gender);
  }
}
