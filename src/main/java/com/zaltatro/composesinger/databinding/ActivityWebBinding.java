/*
 * Types the activity_web layout as a binding with a back icon, a title, a progress bar, a web view
 * and two FrameLayouts. Every inflate overload passes R.layout.activity_web to
 * ViewDataBinding.inflateInternal, and bind wraps an existing view. The component-less overloads
 * insert DataBindingUtil's default component, so the overloads differ only in their parent and
 * attach arguments.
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
 * Binding for activity_web.
 */
public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * A WebView from com.tencent.smtt.sdk, not android.webkit.WebView. Code using this field works
   * through that SDK's class.
   */
  @NonNull
  public final com.tencent.smtt.sdk.WebView web;

  @NonNull
  public final android.widget.FrameLayout flTitle;

  @NonNull
  public final android.widget.FrameLayout commentLayout;

  /**
   * Six views arrive in a fixed order that matches bindings slots 1 to 6 in the subclass. The two
   * FrameLayout parameters share a type, so only their order tells flTitle from commentLayout.
   */
  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBack,
      android.widget.TextView tvTitle,
      android.widget.ProgressBar progressBar,
      com.tencent.smtt.sdk.WebView web,
      android.widget.FrameLayout flTitle,
      android.widget.FrameLayout commentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.progressBar = progressBar;
    this.web = web;
    this.flTitle = flTitle;
    this.commentLayout = commentLayout;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component. Parent handling happens in the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root. With false, root only supplies
    // LayoutParams.
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attachment, so the result is a detached tree.
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, null, false, component);
  }

  public static ActivityWebBinding bind(@NonNull View view) {
    // Uses the default component, then delegates to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from activity_web, and casts the library's result to this type.
    return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
  }
}
