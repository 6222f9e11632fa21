/*
 * Declares the typed handle for a single rhyme-word row, whose only view is a TextView. It also
 * holds the bindable word string. setWord is left abstract for the concrete subclass to implement,
 * which records the value and schedules the text update. getWord only returns the stored field.
 * The static inflate and bind overloads resolve through the item_lyric_rhyme_word layout id. The
 * overloads without a component use DataBindingUtil.getDefaultComponent().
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
 * Binding for item_lyric_rhyme_word.
 */
public abstract class ItemLyricRhymeWordBinding extends ViewDataBinding {
  /**
   * This TextView is also the layout's root, as the subclass casts it from slot 0.
   */
  @NonNull
  public final android.widget.TextView tvWord;

  /**
   * Stores the word most recently set. It is protected so the subclass can read it when rebinding.
   */
  @Bindable
  protected java.lang.String mWord;

  /**
   * _localFieldCount is the number of observable fields tracked. The subclass passes 0, so nothing
   * is observed.
   */
  protected ItemLyricRhymeWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvWord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvWord = tvWord;
  }

  /**
   * An implementation that stores the value without requesting a rebind would leave tvWord showing
   * the old word.
   */
  public abstract void setWord(@Nullable java.lang.String word);

  @Nullable
  public java.lang.String getWord() {
    // May differ from the text on screen until a pending rebind has run.
    return mWord;
  }

  @NonNull
  public static ItemLyricRhymeWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLyricRhymeWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the concrete binding for item_lyric_rhyme_word through the library, optionally adding
    // it to root.
    return ViewDataBinding.<ItemLyricRhymeWordBinding>inflateInternal(inflater, R.layout.item_lyric_rhyme_word, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLyricRhymeWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLyricRhymeWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is returned unattached.
    return ViewDataBinding.<ItemLyricRhymeWordBinding>inflateInternal(inflater, R.layout.item_lyric_rhyme_word, null, false, component);
  }

  public static ItemLyricRhymeWordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLyricRhymeWordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, and the result is cast to this type.
    return (ItemLyricRhymeWordBinding)bind(component, view, R.layout.item_lyric_rhyme_word);
  }
}
