/*
 * Declares the typed handle for a lyric-subsection row. It exposes a title TextView, an EditText
 * for the lyric and a TextView for the input count, and holds a bindable LyricEdit object.
 * setLyricEdit is abstract for the concrete subclass to implement, and getLyricEdit returns the
 * stored field. The static inflate overloads build the item_lyric_subsection layout, optionally
 * into a parent, and the bind overloads wrap an existing view. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for item_lyric_subsection.
 */
public abstract class ItemLyricSubsectionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Editable field for the lyric. Nothing in this class listens to its edits, so changes typed
   * here do not reach mLyricEdit.
   */
  @NonNull
  public final android.widget.EditText etLyric;

  /**
   * Only a plain view reference here; its text is set by whatever the subclass or the caller
   * binds.
   */
  @NonNull
  public final android.widget.TextView tvInputCount;

  /**
   * Holds the object passed to setLyricEdit. It is protected so the subclass can read it when
   * rebinding.
   */
  @Bindable
  protected com.zaltatro.composesinger.vo.LyricEdit mLyricEdit;

  /**
   * The order of the three views must match the casts the subclass makes from its bindings array.
   */
  protected ItemLyricSubsectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvTitle,
      android.widget.EditText etLyric,
      android.widget.TextView tvInputCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.etLyric = etLyric;
    this.tvInputCount = tvInputCount;
  }

  /**
   * Implementations are expected to store the value and request a rebind, so the bound views
   * follow the new object.
   */
  public abstract void setLyricEdit(@Nullable com.zaltatro.composesinger.vo.LyricEdit lyricEdit);

  @Nullable
  public com.zaltatro.composesinger.vo.LyricEdit getLyricEdit() {
    // Returns the stored object, which may be null if setLyricEdit was never called or was given
    // null.
    return mLyricEdit;
  }

  @NonNull
  public static ItemLyricSubsectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLyricSubsectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class the library builds. The result is cast to this
    // type.
    return ViewDataBinding.<ItemLyricSubsectionBinding>inflateInternal(inflater, R.layout.item_lyric_subsection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLyricSubsectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLyricSubsectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the row.
    return ViewDataBinding.<ItemLyricSubsectionBinding>inflateInternal(inflater, R.layout.item_lyric_subsection, null, false, component);
  }

  public static ItemLyricSubsectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLyricSubsectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree rather than inflating a new one.
    return (ItemLyricSubsectionBinding)bind(component, view, R.layout.item_lyric_subsection);
  }
}
