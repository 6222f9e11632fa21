/*
 * Gives typed access to the voice-level classification dialog: its RecyclerView and the upgrade
 * TextView. It also provides inflate and bind overloads that all use
 * R.layout.dialog_voice_level_classification. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which call
 * ViewDataBinding to inflate the layout or to bind an existing view.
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
 * Binding for dialog_voice_level_classification.
 */
public abstract class DialogVoiceLevelClassificationBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvVoiceLevel;

  @NonNull
  public final android.widget.TextView tvToUpgradeLevel;

  protected DialogVoiceLevelClassificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvVoiceLevel,
      android.widget.TextView tvToUpgradeLevel) {
    // _localFieldCount is forwarded unchanged to ViewDataBinding. The two views are fixed for the
    // life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.rvVoiceLevel = rvVoiceLevel;
    this.tvToUpgradeLevel = tvToUpgradeLevel;
  }

  @NonNull
  public static DialogVoiceLevelClassificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component. root may be null, in which case nothing is attached whatever
    // attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVoiceLevelClassificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id and returns the matching binding, cast to this type. Attachment
    // follows the root and attachToRoot arguments.
    return ViewDataBinding.<DialogVoiceLevelClassificationBinding>inflateInternal(inflater, R.layout.dialog_voice_level_classification, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVoiceLevelClassificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVoiceLevelClassificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the new root view is returned unattached.
    return ViewDataBinding.<DialogVoiceLevelClassificationBinding>inflateInternal(inflater, R.layout.dialog_voice_level_classification, null, false, component);
  }

  public static DialogVoiceLevelClassificationBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogVoiceLevelClassificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the binder can check the view against this layout before the
    // result is cast.
    return (DialogVoiceLevelClassificationBinding)bind(component, view, R.layout.dialog_voice_level_classification);
  }
}
