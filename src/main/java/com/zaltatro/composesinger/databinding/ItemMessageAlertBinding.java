/*
 * Exposes the four views of the message-alert item layout: a header image and three text views for
 * user name, content and date-time. Static inflate overloads build item_message_alert from a
 * LayoutInflater, with or without a parent. The bind overloads wrap a view already inflated from
 * that layout. Overloads without a component forward to the ones taking
 * DataBindingUtil.getDefaultComponent(), and with no bindable variables declared, callers fill the
 * views directly.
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
 * Binding for item_message_alert.
 */
public abstract class ItemMessageAlertBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivHeader;

  @NonNull
  public final android.widget.TextView tvUserName;

  @NonNull
  public final android.widget.TextView tvContent;

  @NonNull
  public final android.widget.TextView tvDateTime;

  /**
   * The subclass passes the views in the order header, user name, content, date-time, so its
   * constructor fixes this argument order.
   */
  protected ItemMessageAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivHeader,
      android.widget.TextView tvUserName,
      android.widget.TextView tvContent,
      android.widget.TextView tvDateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHeader = ivHeader;
    this.tvUserName = tvUserName;
    this.tvContent = tvContent;
    this.tvDateTime = tvDateTime;
  }

  @NonNull
  public static ItemMessageAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessageAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root. Otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemMessageAlertBinding>inflateInternal(inflater, R.layout.item_message_alert, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessageAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMessageAlertBinding>inflateInternal(inflater, R.layout.item_message_alert, null, false, component);
  }

  public static ItemMessageAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageAlertBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for item_message_alert, and the result is narrowed to
    // this type.
    return (ItemMessageAlertBinding)bind(component, view, R.layout.item_message_alert);
  }
}
