/*
 * Typed holder for the fragment_add_topic layout, exposing its search field, hot-topic list and
 * cancel control as public final fields. It declares no bindable variables, so a caller only
 * inflates or binds it and then works with the views directly. The static factories all resolve to
 * ViewDataBinding's inflate or bind on this one layout id.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.AlphaTextView;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText;

public abstract class FragmentAddTopicBinding extends ViewDataBinding {
  @NonNull
  public final MissingCornerClearEditText etSearch;

  @NonNull
  public final RecyclerView rvSearchHotTopic;

  @NonNull
  public final AlphaTextView tvCancel;

  /**
   * Receives views the subclass has already found; _localFieldCount is 0 in practice because
   * nothing here is observed.
   */
  protected FragmentAddTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MissingCornerClearEditText etSearch, RecyclerView rvSearchHotTopic, AlphaTextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.rvSearchHotTopic = rvSearchHotTopic;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static FragmentAddTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and keeps the caller's attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout under root, attaching only if attachToRoot is true, and returns
    // the binding for that tree.
    return ViewDataBinding.<FragmentAddTopicBinding>inflateInternal(inflater, R.layout.fragment_add_topic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root has no layout params from a container
    // and must be added by the caller.
    return ViewDataBinding.<FragmentAddTopicBinding>inflateInternal(inflater, R.layout.fragment_add_topic, null, false, component);
  }

  public static FragmentAddTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddTopicBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only for a view inflated from fragment_add_topic; the cast fails for any other binding
    // type.
    return (FragmentAddTopicBinding)bind(component, view, R.layout.fragment_add_topic);
  }
}
