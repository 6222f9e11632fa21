/*
 * Binds the fragment_publish layout, exposing its toolbar, name field, rich text editor, topic
 * list, agreement checkbox and publish text as final view fields. The constructor stores each view
 * once, after the base binding state is built. The static inflate methods create the view tree
 * from fragment_publish, and the bind methods attach to an existing one. Overloads without a
 * component pass the default binding component to the deprecated overload that takes one.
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
 * Binding for fragment_publish.
 */
public abstract class FragmentPublishBinding extends ViewDataBinding {
  /**
   * Every view field here is assigned once in the constructor and is never null after it, so
   * callers can use these views without checks.
   */
  @NonNull
  public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;

  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText etSongName;

  @NonNull
  public final android.widget.TextView tvOneKeyWriteSongName;

  @NonNull
  public final android.widget.TextView tvOneKeyWriteSongNameTips;

  @NonNull
  public final com.zaltatro.composesinger.widgets.richedit.RichEditText richEditor;

  @NonNull
  public final android.widget.TextView tvDescCount;

  @NonNull
  public final android.widget.ImageView ivAddTopic;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTopic;

  @NonNull
  public final android.widget.CheckBox cbPublishAgreement;

  @NonNull
  public final android.widget.TextView tvPublishAgreement;

  @NonNull
  public final android.widget.TextView tvPublishCommunityAgreement;

  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvPublish;

  /**
   * The parameter order fixes which view lands in which field; two TextView arguments swapped in a
   * call would still compile but bind the wrong views.
   */
  protected FragmentPublishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.CustomerToolbar toolbar,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText etSongName,
      android.widget.TextView tvOneKeyWriteSongName,
      android.widget.TextView tvOneKeyWriteSongNameTips,
      com.zaltatro.composesinger.widgets.richedit.RichEditText richEditor,
      android.widget.TextView tvDescCount,
      android.widget.ImageView ivAddTopic,
      androidx.recyclerview.widget.RecyclerView rvTopic,
      android.widget.CheckBox cbPublishAgreement,
      android.widget.TextView tvPublishAgreement,
      android.widget.TextView tvPublishCommunityAgreement,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvPublish) {
    // Java requires super first, so the base class has its binding state before any view is kept.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.etSongName = etSongName;
    this.tvOneKeyWriteSongName = tvOneKeyWriteSongName;
    this.tvOneKeyWriteSongNameTips = tvOneKeyWriteSongNameTips;
    this.richEditor = richEditor;
    this.tvDescCount = tvDescCount;
    this.ivAddTopic = ivAddTopic;
    this.rvTopic = rvTopic;
    this.cbPublishAgreement = cbPublishAgreement;
    this.tvPublishAgreement = tvPublishAgreement;
    this.tvPublishCommunityAgreement = tvPublishCommunityAgreement;
    this.tvPublish = tvPublish;
  }

  @NonNull
  public static FragmentPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: true adds the view to root, false uses root only for
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates fragment_publish, which keeps the result type tied to that layout.
    return ViewDataBinding.<FragmentPublishBinding>inflateInternal(inflater, R.layout.fragment_publish, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the root view to a container.
    return ViewDataBinding.<FragmentPublishBinding>inflateInternal(inflater, R.layout.fragment_publish, null, false, component);
  }

  public static FragmentPublishBinding bind(@NonNull View view) {
    // Forwards with the default component to the overload that looks up the binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPublishBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast works only for a view inflated from fragment_publish, because that layout id picks
    // the binding class that is returned.
    return (FragmentPublishBinding)bind(component, view, R.layout.fragment_publish);
  }
}
