/*
 * Declares the public side of the voice level item binding: the TextView tvLevelDes, the ImageView
 * ivLevelGold and a bindable string, mLevelDes, that subclasses show in tvLevelDes. Callers set
 * the string through the abstract setLevelDes and read it back with getLevelDes. Static factories
 * inflate R.layout.item_voice_level or wrap an inflated view. The plain forms add
 * DataBindingUtil.getDefaultComponent() before delegating to the deprecated overloads.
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
 * Binding for item_voice_level.
 */
public abstract class ItemVoiceLevelBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvLevelDes;

  @NonNull
  public final android.widget.ImageView ivLevelGold;

  /**
   * Starts null and stays null until setLevelDes runs; getLevelDes returns the stored reference
   * with no default.
   */
  @Bindable
  protected java.lang.String mLevelDes;

  protected ItemVoiceLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvLevelDes,
      android.widget.ImageView ivLevelGold) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLevelDes = tvLevelDes;
    this.ivLevelGold = ivLevelGold;
  }

  /**
   * Implementations keep mLevelDes, mark it dirty and schedule a rebind, so the text changes on
   * the next binding pass rather than at once.
   */
  public abstract void setLevelDes(@Nullable java.lang.String levelDes);

  @Nullable
  public java.lang.String getLevelDes() {
    return mLevelDes;
  }

  @NonNull
  public static ItemVoiceLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVoiceLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVoiceLevelBinding>inflateInternal(inflater, R.layout.item_voice_level, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVoiceLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVoiceLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and attachToRoot false.
    return ViewDataBinding.<ItemVoiceLevelBinding>inflateInternal(inflater, R.layout.item_voice_level, null, false, component);
  }

  public static ItemVoiceLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVoiceLevelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVoiceLevelBinding)bind(component, view, R.layout.item_voice_level);
  }
}
