/*
 * Gives typed access to the three views of the item_search_topic layout: a tag image, a result
 * text view and a MissingCornerTextView for a new topic. Every static inflate and bind overload
 * ends in ViewDataBinding's inflateInternal or bind with this layout id. The overloads without a
 * component pass DataBindingUtil's default component. The concrete binding that comes back fills
 * the final view fields through the protected constructor.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class ItemSearchTopicBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTopicTag;

  @NonNull
  public final MissingCornerTextView tvNewTopic;

  @NonNull
  public final TextView tvResultTopic;

  /**
   * Only subclasses call this, handing in views they have already located in the inflated tree;
   * the field order follows this parameter order, not the tree order.
   */
  protected ItemSearchTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTopicTag, MissingCornerTextView tvNewTopic, TextView tvResultTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTopicTag = ivTopicTag;
    this.tvNewTopic = tvNewTopic;
    this.tvResultTopic = tvResultTopic;
  }

  /**
   * When attachToRoot is true the inflated view is added to root; root may be null, in which case
   * nothing is attached.
   */
  @NonNull
  public static ItemSearchTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding class tied to the
    // item_search_topic layout id.
    return (ItemSearchTopicBinding)ViewDataBinding.<ItemSearchTopicBinding>inflateInternal(inflater, R.layout.item_search_topic, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  public static ItemSearchTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSearchTopicBinding)ViewDataBinding.<ItemSearchTopicBinding>inflateInternal(inflater, R.layout.item_search_topic, null, false, component);
  }

  /**
   * The view must be the root of an item_search_topic layout, because the lookup is keyed by that
   * layout id.
   */
  public static ItemSearchTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchTopicBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSearchTopicBinding)bind(component, view, R.layout.item_search_topic);
  }
}
