/*
 * Holds the views of the item_guide layout in five public final fields set once in the
 * constructor. Static factories either inflate that layout or wrap a view that is already
 * inflated. Each factory ends in a data binding library call with R.layout.item_guide and casts
 * the result to this class.
 */
package com.zaltatro.composesinger.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemGuideBinding extends androidx.databinding.ViewDataBinding {

  public final android.widget.ImageView ivGuideImage;

  public final com.zaltatro.composesinger.widgets.AlphaTextView tvEnter;

  public final android.widget.TextView tvGuideSecondTitleText;

  public final com.zaltatro.composesinger.widgets.AlphaTextView tvGuideSkipTemp;

  public final android.widget.TextView tvGuideText;

  /**
   * _localFieldCount goes to the superclass unchanged. ItemGuideBindingImpl passes 0 because it
   * observes no fields.
   */
  protected ItemGuideBinding(Object _bindingComponent,android.view.View _root,int _localFieldCount ,android.widget.ImageView ivGuideImage , com.zaltatro.composesinger.widgets.AlphaTextView tvEnter , android.widget.TextView tvGuideSecondTitleText , com.zaltatro.composesinger.widgets.AlphaTextView tvGuideSkipTemp , android.widget.TextView tvGuideText   ) {
     super(_bindingComponent, _root, _localFieldCount );
    this.ivGuideImage = ivGuideImage;
    this.tvEnter = tvEnter;
    this.tvGuideSecondTitleText = tvGuideSecondTitleText;
    this.tvGuideSkipTemp = tvGuideSkipTemp;
    this.tvGuideText = tvGuideText;
  }





  @NonNull
  public static com.zaltatro.composesinger.databinding.ItemGuideBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemGuideBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the inflated view is returned without being added to root, and root
    // only supplies layout parameters.
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ItemGuideBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.item_guide, root, attachToRoot, component);
  }

  @NonNull
  public static com.zaltatro.composesinger.databinding.ItemGuideBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemGuideBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout parameters.
    return androidx.databinding.ViewDataBinding.<com.zaltatro.composesinger.databinding.ItemGuideBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.item_guide, null, false, component);
  }

  public static com.zaltatro.composesinger.databinding.ItemGuideBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static com.zaltatro.composesinger.databinding.ItemGuideBinding bind(@NonNull android.view.View view, @Nullable Object component) {
    // The view must be the root of an inflated item_guide layout for the cast to this class to
    // hold.
    return (com.zaltatro.composesinger.databinding.ItemGuideBinding)bind(component, view, com.zaltatro.composesinger.R.layout.item_guide);
  }


}
