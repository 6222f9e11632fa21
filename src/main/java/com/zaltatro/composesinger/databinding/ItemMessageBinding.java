/*
 * Exposes the six views of the message item layout: a header image, plus text views for user name,
 * an operation label, comment, content and date-time. Static inflate overloads build item_message
 * from a LayoutInflater, and bind overloads wrap an existing view. Overloads without a component
 * forward to the ones taking DataBindingUtil.getDefaultComponent(). With no bindable variables,
 * callers set every view directly.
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
 * Binding for item_message.
 */
public abstract class ItemMessageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivHeader;

  @NonNull
  public final android.widget.TextView tvUserName;

  @NonNull
  public final android.widget.TextView tvMessageOperation;

  @NonNull
  public final android.widget.TextView tvComment;

  @NonNull
  public final android.widget.TextView tvContent;

  @NonNull
  public final android.widget.TextView tvDateTime;

  /**
   * The argument order matches the subclass's slots 1 to 6, so adding a view means changing both
   * lists together.
   */
  protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivHeader,
      android.widget.TextView tvUserName,
      android.widget.TextView tvMessageOperation,
      android.widget.TextView tvComment,
      android.widget.TextView tvContent,
      android.widget.TextView tvDateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHeader = ivHeader;
    this.tvUserName = tvUserName;
    this.tvMessageOperation = tvMessageOperation;
    this.tvComment = tvComment;
    this.tvContent = tvContent;
    this.tvDateTime = tvDateTime;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_message and returns its binding. With attachToRoot false, root
    // only supplies layout parameters.
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root element's layout parameters are not applied and the returned
    // view is not attached.
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, null, false, component);
  }

  public static ItemMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for item_message, and the result is narrowed to this
    // type.
    return (ItemMessageBinding)bind(component, view, R.layout.item_message);
  }
}
