/*
 * Declares the typed handle for a rhyme-assistant row: a title TextView above a RecyclerView of
 * rhyme words. It also holds the bindable title string. setTitle is abstract so that the concrete
 * subclass can flag and rebind, while getTitle just returns the stored field. The static factories
 * inflate item_lyric_rhyme_assistant or wrap an existing view. The overloads without a component
 * use DataBindingUtil.getDefaultComponent().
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
 * Binding for item_lyric_rhyme_assistant.
 */
public abstract class ItemLyricRhymeAssistantBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Has no expression bound to it, so its adapter and items have to be set by the caller.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRhymeWord;

  /**
   * Written only by the subclass setter. It is protected so that the setter and executeBindings
   * can read it without a getter.
   */
  @Bindable
  protected java.lang.String mTitle;

  protected ItemLyricRhymeAssistantBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvTitle,
      androidx.recyclerview.widget.RecyclerView rvRhymeWord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.rvRhymeWord = rvRhymeWord;
  }

  /**
   * Implementations must store the value and also schedule a rebind, or tvTitle would not follow
   * the new title.
   */
  public abstract void setTitle(@Nullable java.lang.String title);

  @Nullable
  public java.lang.String getTitle() {
    // Returns the last value passed to setTitle, which may not be on screen yet if a rebind is
    // still pending.
    return mTitle;
  }

  @NonNull
  public static ItemLyricRhymeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLyricRhymeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what makes the library build the matching concrete binding class.
    return ViewDataBinding.<ItemLyricRhymeAssistantBinding>inflateInternal(inflater, R.layout.item_lyric_rhyme_assistant, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLyricRhymeAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLyricRhymeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: the root gets no parent and no layout parameters from one.
    return ViewDataBinding.<ItemLyricRhymeAssistantBinding>inflateInternal(inflater, R.layout.item_lyric_rhyme_assistant, null, false, component);
  }

  public static ItemLyricRhymeAssistantBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLyricRhymeAssistantBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps the existing view tree without inflating new views.
    return (ItemLyricRhymeAssistantBinding)bind(component, view, R.layout.item_lyric_rhyme_assistant);
  }
}
