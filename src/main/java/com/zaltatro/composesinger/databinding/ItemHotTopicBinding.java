/*
 * Holds the item_hot_topic layout's single view, a MissingCornerTextView, in one public final
 * field. Static factories inflate that layout or bind an existing view, then cast the library's
 * result to this class.
 */
package com.zaltatro.composesinger.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemHotTopicBinding extends androidx.databinding.ViewDataBinding {

  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvHotTopic;

  /**
   * Only the first three arguments reach the superclass, and tvHotTopic is fixed here for the life
   * of the binding.
   */
  protected ItemHotTopicBinding(Object _bindingComponent,android.view.View _root,int _localFieldCount ,com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvHotTopic   ) {
     super(_bindingComponent, _root, _localFieldCount );
    this.tvHotTopic = tvHotTopic;
  }





  @NonNull
  public static com.zaltatro.composesinger.databinding.ItemHotTopicBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemHotTopicBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. When it is not added, root
    // can still supply layout parameters.
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ItemHotTopicBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.item_hot_topic, root, attachToRoot, component);
  }

  @NonNull
  public static com.zaltatro.composesinger.databinding.ItemHotTopicBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemHotTopicBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so layout parameters declared on the layout's root view get no
    // parent to apply them.
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ItemHotTopicBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.item_hot_topic, null, false, component);
  }

  public static com.zaltatro.composesinger.databinding.ItemHotTopicBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemHotTopicBinding bind(@NonNull android.view.View view, @Nullable Object component) {
    // Expects the root view of an inflated item_hot_topic layout.
    return (com.zaltatro.composesinger.databinding.ItemHotTopicBinding)bind(component, view, com.zaltatro.composesinger.R.layout.item_hot_topic);
  }

}
