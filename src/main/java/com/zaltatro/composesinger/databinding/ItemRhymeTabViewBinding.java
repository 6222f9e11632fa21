/*
 * Exposes the single TextView of the item_rhyme_tab_view layout and the ways to obtain it: the
 * inflate overloads create a new view, and bind wraps an existing one. The binding has no
 * variable, so callers set the tab text directly on tvTabText. The overloads without a component
 * forward DataBindingUtil.getDefaultComponent() to the component-taking versions, which pass the
 * layout id to inflateInternal or bind.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class ItemRhymeTabViewBinding extends ViewDataBinding {
  /**
   * The subclass takes this view from slot 0, so it is also the layout's root view.
   */
  @NonNull
  public final TextView tvTabText;

  protected ItemRhymeTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTabText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTabText = tvTabText;
  }

  @NonNull
  public static ItemRhymeTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRhymeTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through unchanged. With false, the caller must still add the returned
    // view to a parent.
    return ViewDataBinding.<ItemRhymeTabViewBinding>inflateInternal(inflater, R.layout.item_rhyme_tab_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRhymeTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRhymeTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the view is returned detached.
    return ViewDataBinding.<ItemRhymeTabViewBinding>inflateInternal(inflater, R.layout.item_rhyme_tab_view, null, false, component);
  }

  public static ItemRhymeTabViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRhymeTabViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated item_rhyme_tab_view root instead of inflating one.
    return (ItemRhymeTabViewBinding)bind(component, view, R.layout.item_rhyme_tab_view);
  }
}
