/*
 * Gives typed access to the item_search_user layout: a follow button, a header image, a sex icon
 * and a user name text. It also holds two bindable values, a SearchUserEntity and a user name.
 * Callers set them through the abstract setters, which the subclass implements to store the value
 * and schedule a rebind; the getters read the protected fields back. Each static inflate and bind
 * overload resolves the subclass through ViewDataBinding with the item_search_user layout id,
 * using DataBindingUtil's default component when none is given.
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
import com.zaltatro.composesinger.vo.SearchUserEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class ItemSearchUserBinding extends ViewDataBinding {
  @NonNull
  public final MissingCornerTextView btnFollow;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final TextView tvUserName;

  /**
   * Written by the subclass setter and read during a rebind to pick the follow button text and the
   * sex icon.
   */
  @Bindable
  protected SearchUserEntity mSearchUser;

  /**
   * Shown in tvUserName exactly as given, independent of the entity.
   */
  @Bindable
  protected CharSequence mUserName;

  /**
   * Called by subclasses with views already looked up, in parameter order, not in tree order.
   */
  protected ItemSearchUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MissingCornerTextView btnFollow, ImageView ivHeader, ImageView ivSex, TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFollow = btnFollow;
    this.ivHeader = ivHeader;
    this.ivSex = ivSex;
    this.tvUserName = tvUserName;
  }

  /**
   * Implementations store the value and queue a rebind instead of updating views immediately.
   */
  public abstract void setSearchUser(@Nullable SearchUserEntity searchUser);

  @Nullable
  public SearchUserEntity getSearchUser() {
    return mSearchUser;
  }

  public abstract void setUserName(@Nullable CharSequence userName);

  @Nullable
  public CharSequence getUserName() {
    return mUserName;
  }

  /**
   * Passing attachToRoot true adds the new view to root; root may be null.
   */
  @NonNull
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSearchUserBinding)ViewDataBinding.<ItemSearchUserBinding>inflateInternal(inflater, R.layout.item_search_user, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches the returned root view itself.
   */
  @NonNull
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSearchUserBinding)ViewDataBinding.<ItemSearchUserBinding>inflateInternal(inflater, R.layout.item_search_user, null, false, component);
  }

  /**
   * The view must be the root of an item_search_user layout, since the lookup uses that layout id.
   */
  public static ItemSearchUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSearchUserBinding)bind(component, view, R.layout.item_search_user);
  }
}
