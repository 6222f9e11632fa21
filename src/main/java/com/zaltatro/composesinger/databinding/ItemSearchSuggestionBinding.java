/*
 * Exposes the TextView of the item_search_suggestion layout together with the suggestion string
 * mText bound to it. Instances come from the inflate overloads, which create the view, or from
 * bind, which wraps an existing one. The overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the component-taking ones. The concrete subclass's
 * setText stores the string and schedules a rebind that copies it into tvText.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class ItemSearchSuggestionBinding extends ViewDataBinding {
  /**
   * The text view sits inside the layout's root, which the subclass keeps separately in slot 0.
   */
  @NonNull
  public final TextView tvText;

  /**
   * Null until setText runs; getText returns the stored reference.
   */
  @Bindable
  protected String mText;

  protected ItemSearchSuggestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  /**
   * The view is updated on the next binding pass, not inside this call.
   */
  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only contributes layout parameters.
    return ViewDataBinding.<ItemSearchSuggestionBinding>inflateInternal(inflater, R.layout.item_search_suggestion, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the caller must attach the view.
    return ViewDataBinding.<ItemSearchSuggestionBinding>inflateInternal(inflater, R.layout.item_search_suggestion, null, false, component);
  }

  public static ItemSearchSuggestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchSuggestionBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_search_suggestion.
    return (ItemSearchSuggestionBinding)bind(component, view, R.layout.item_search_suggestion);
  }
}
