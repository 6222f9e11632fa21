/*
 * Provides the MissingCornerTextView of the item_search_ktv_history layout and the search history
 * string mItem bound to it. The inflate overloads create the view and bind wraps one that already
 * exists. The overloads without a component forward DataBindingUtil.getDefaultComponent() to the
 * versions that take one, which pass the layout id to inflateInternal or bind. The concrete
 * subclass's setItem stores the string and schedules the rebind that shows it.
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
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class ItemSearchKtvHistoryBinding extends ViewDataBinding {
  @NonNull
  public final MissingCornerTextView tvSearchHistory;

  /**
   * Null until setItem runs; getItem hands back whatever was stored.
   */
  @Bindable
  protected String mItem;

  protected ItemSearchKtvHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MissingCornerTextView tvSearchHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSearchHistory = tvSearchHistory;
  }

  /**
   * The string reaches the view only on the next binding pass.
   */
  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSearchKtvHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchKtvHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the view to root; false only uses root for layout parameters.
    return ViewDataBinding.<ItemSearchKtvHistoryBinding>inflateInternal(inflater, R.layout.item_search_ktv_history, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchKtvHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchKtvHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is detached.
    return ViewDataBinding.<ItemSearchKtvHistoryBinding>inflateInternal(inflater, R.layout.item_search_ktv_history, null, false, component);
  }

  public static ItemSearchKtvHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchKtvHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_search_ktv_history rather than inflating a new one.
    return (ItemSearchKtvHistoryBinding)bind(component, view, R.layout.item_search_ktv_history);
  }
}
