/*
 * Gives typed access to the views of the fragment_lyric_search layout: a search edit text, a
 * cancel text, a switch, a keyword list and a result pager, plus two ConstraintLayout groups. A
 * subclass finds the views and passes them to the protected constructor, which stores each in a
 * final field. The static inflate and bind overloads are the entry points. Each shorter overload
 * fills in the default binding component and forwards to a longer one, so every path ends in one
 * library call with this layout resource.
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
 * Binding for fragment_lyric_search.
 */
public abstract class FragmentLyricSearchBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned, so callers may keep this reference for the
   * life of the binding.
   */
  @NonNull
  public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText etSearch;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final com.zaltatro.composesinger.widgets.switchview.SwitchView switchAssociateRhyme;

  /**
   * Changing this Group's visibility changes every view it references in the ConstraintLayout at
   * once.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group groupKeyWord;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvKeyWord;

  /**
   * Like groupKeyWord, this groups its referenced views so one visibility call covers the whole
   * result section.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group groupSearchResult;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pagerSearchResult;

  /**
   * _localFieldCount is how many observable fields the subclass watches. The view arguments must
   * arrive in the same order as the subclass's bindings array slots 1 to 7.
   */
  protected FragmentLyricSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText etSearch,
      android.widget.TextView tvCancel,
      com.zaltatro.composesinger.widgets.switchview.SwitchView switchAssociateRhyme,
      androidx.constraintlayout.widget.Group groupKeyWord,
      androidx.recyclerview.widget.RecyclerView rvKeyWord,
      androidx.constraintlayout.widget.Group groupSearchResult,
      androidx.viewpager2.widget.ViewPager2 pagerSearchResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.tvCancel = tvCancel;
    this.switchAssociateRhyme = switchAssociateRhyme;
    this.groupKeyWord = groupKeyWord;
    this.rvKeyWord = rvKeyWord;
    this.groupSearchResult = groupSearchResult;
    this.pagerSearchResult = pagerSearchResult;
  }

  @NonNull
  public static FragmentLyricSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLyricSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // parameters, and the caller adds the view later.
    return ViewDataBinding.<FragmentLyricSearchBinding>inflateInternal(inflater, R.layout.fragment_lyric_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLyricSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLyricSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the view is neither attached nor given parent layout parameters.
    return ViewDataBinding.<FragmentLyricSearchBinding>inflateInternal(inflater, R.layout.fragment_lyric_search, null, false, component);
  }

  public static FragmentLyricSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLyricSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_lyric_search.
    return (FragmentLyricSearchBinding)bind(component, view, R.layout.fragment_lyric_search);
  }
}
