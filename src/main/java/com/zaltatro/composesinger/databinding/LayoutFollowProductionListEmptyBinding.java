/*
 * Gives typed access to five views of the empty-state layout for the followed production list: an
 * image view, a recycler view and three text views. It declares no bindable values, so callers
 * fill and wire these views themselves after inflating. The static inflate methods build the
 * layout from R.layout.layout_follow_production_list_empty, and bind attaches to a view already
 * inflated from it. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for layout_follow_production_list_empty.
 */
public abstract class LayoutFollowProductionListEmptyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivToGlanceOver;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRecommendFollowUser;

  @NonNull
  public final android.widget.TextView tvChangeFollowUser;

  @NonNull
  public final android.widget.TextView tvEmpty;

  @NonNull
  public final android.widget.TextView tvToGlanceOver;

  /**
   * The subclass chooses which mapped slot fills each parameter, so this parameter order must
   * match its super call exactly.
   */
  protected LayoutFollowProductionListEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivToGlanceOver, androidx.recyclerview.widget.RecyclerView rvRecommendFollowUser,
      android.widget.TextView tvChangeFollowUser, android.widget.TextView tvEmpty, android.widget.TextView tvToGlanceOver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivToGlanceOver = ivToGlanceOver;
    this.rvRecommendFollowUser = rvRecommendFollowUser;
    this.tvChangeFollowUser = tvChangeFollowUser;
    this.tvEmpty = tvEmpty;
    this.tvToGlanceOver = tvToGlanceOver;
  }

  @NonNull
  public static LayoutFollowProductionListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload with the default component, keeping one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFollowProductionListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters; with true, the
    // inflated layout is also added to root.
    return ViewDataBinding.<LayoutFollowProductionListEmptyBinding>inflateInternal(inflater, R.layout.layout_follow_production_list_empty, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFollowProductionListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFollowProductionListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root's layout attributes apply only after the caller adds
    // the view to a container.
    return ViewDataBinding.<LayoutFollowProductionListEmptyBinding>inflateInternal(inflater, R.layout.layout_follow_production_list_empty, null, false, component);
  }

  public static LayoutFollowProductionListEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFollowProductionListEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from layout_follow_production_list_empty.
    return (LayoutFollowProductionListEmptyBinding)bind(component, view, R.layout.layout_follow_production_list_empty);
  }
}
