/*
 * Gives typed access to the rhyme-assistant fragment layout: its tab indicator tlRhyme and its
 * list rvRhyme. All inflate and bind overloads resolve to R.layout.fragment_lyric_rhyme_assistant.
 * The overloads without a component supply DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated ones, which do the inflating or binding through ViewDataBinding.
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
 * Binding for fragment_lyric_rhyme_assistant.
 */
public abstract class FragmentLyricRhymeAssistantBinding extends ViewDataBinding {
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator tlRhyme;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRhyme;

  protected FragmentLyricRhymeAssistantBinding(Object _bindingComponent, View _root, int _localFieldCount,
      net.lucode.hackware.magicindicator.MagicIndicator tlRhyme,
      androidx.recyclerview.widget.RecyclerView rvRhyme) {
    // _localFieldCount is handed to ViewDataBinding unchanged. The indicator and list are final
    // and assigned only here.
    super(_bindingComponent, _root, _localFieldCount);
    this.tlRhyme = tlRhyme;
    this.rvRhyme = rvRhyme;
  }

  @NonNull
  public static FragmentLyricRhymeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. Attachment happens only when root is non-null and attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLyricRhymeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id and casts the binding returned by ViewDataBinding to this type.
    return ViewDataBinding.<FragmentLyricRhymeAssistantBinding>inflateInternal(inflater, R.layout.fragment_lyric_rhyme_assistant, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLyricRhymeAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // The variant for callers that have no parent view, delegated with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLyricRhymeAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated root detached.
    return ViewDataBinding.<FragmentLyricRhymeAssistantBinding>inflateInternal(inflater, R.layout.fragment_lyric_rhyme_assistant, null, false, component);
  }

  public static FragmentLyricRhymeAssistantBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLyricRhymeAssistantBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is supplied so the binder matches the view against this layout before the
    // cast.
    return (FragmentLyricRhymeAssistantBinding)bind(component, view, R.layout.fragment_lyric_rhyme_assistant);
  }
}
