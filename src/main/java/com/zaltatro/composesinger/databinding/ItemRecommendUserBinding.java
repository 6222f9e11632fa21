/*
 * Gives typed access to the views of the item_recommend_user layout (a follow button, a header
 * image and a user name text) and to the bound RecommendUserEntity. A caller gets an instance in
 * one of two ways: inflate a new view through one of the inflate overloads, or wrap an already
 * inflated view with bind. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the ones that take one. The concrete subclass stores
 * the user in mUser through setUser and turns it into view state on a later rebind.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.RecommendUserEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class ItemRecommendUserBinding extends ViewDataBinding {
  @NonNull
  public final MissingCornerTextView btnFollow;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final TextView tvUserName;

  /**
   * Written by the subclass's setUser and returned as is by getUser, so it is null until a user is
   * set.
   */
  @Bindable
  protected RecommendUserEntity mUser;

  protected ItemRecommendUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MissingCornerTextView btnFollow, ImageView ivHeader, TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFollow = btnFollow;
    this.ivHeader = ivHeader;
    this.tvUserName = tvUserName;
  }

  /**
   * Implementations store the user and schedule a rebind, so the views change on the next binding
   * pass rather than during this call.
   */
  public abstract void setUser(@Nullable RecommendUserEntity user);

  @Nullable
  public RecommendUserEntity getUser() {
    return mUser;
  }

  @NonNull
  public static ItemRecommendUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecommendUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here. With attachToRoot false, root only supplies layout parameters
    // and the caller must add the returned view itself, as with LayoutInflater.
    return ViewDataBinding.<ItemRecommendUserBinding>inflateInternal(inflater, R.layout.item_recommend_user, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecommendUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecommendUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back detached and without parent layout parameters.
    return ViewDataBinding.<ItemRecommendUserBinding>inflateInternal(inflater, R.layout.item_recommend_user, null, false, component);
  }

  public static ItemRecommendUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecommendUserBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from item_recommend_user instead of inflating a new one.
    return (ItemRecommendUserBinding)bind(component, view, R.layout.item_recommend_user);
  }
}
