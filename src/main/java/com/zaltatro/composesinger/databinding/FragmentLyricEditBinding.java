/*
 * Declares the views of the lyric-edit layout and one bindable boolean for its concrete binding.
 * The constructor stores a Button, two FrameLayouts, a LinearLayout, a NestedScrollView, the
 * toolbar and a TextView as public final fields. mIsSoftInputShowing is read through its getter
 * and written through an abstract setter. Inflate and bind overloads without a component supply
 * DataBindingUtil.getDefaultComponent(), and every path ends in inflateInternal or bind with
 * R.layout.fragment_lyric_edit.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

public abstract class FragmentLyricEditBinding extends ViewDataBinding {

    @NonNull
    public final Button btnWriteLyricByAi;
    @NonNull
    public final FrameLayout flWriteLyricByAi;
    @NonNull
    public final FrameLayout flWriteLyricByAiContent;
    @NonNull
    public final LinearLayout llSubsection;
    @NonNull
    public final NestedScrollView nslSubsection;
    @NonNull
    public final CustomerToolbar toolbar;
    @NonNull
    public final TextView viewSpace;
    /**
     * A primitive, so the getter returns false until the setter has been called.
     */
    @Bindable
    protected boolean mIsSoftInputShowing;

    protected FragmentLyricEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnWriteLyricByAi, FrameLayout flWriteLyricByAi, FrameLayout flWriteLyricByAiContent,
        LinearLayout llSubsection, NestedScrollView nslSubsection, CustomerToolbar toolbar,
        TextView viewSpace) {
        // _localFieldCount goes to ViewDataBinding, which keeps that many observer slots for the
        // subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnWriteLyricByAi = btnWriteLyricByAi;
        this.flWriteLyricByAi = flWriteLyricByAi;
        this.flWriteLyricByAiContent = flWriteLyricByAiContent;
        this.llSubsection = llSubsection;
        this.nslSubsection = nslSubsection;
        this.toolbar = toolbar;
        this.viewSpace = viewSpace;
    }

    /**
     * The concrete binding implements this and decides which views react to the new value.
     */
    public abstract void setIsSoftInputShowing(boolean isSoftInputShowing);

    public boolean getIsSoftInputShowing() {
        return mIsSoftInputShowing;
    }

    @NonNull
    public static FragmentLyricEditBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default component; attachToRoot true adds the
        // inflated layout to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLyricEditBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLyricEditBinding>inflateInternal(inflater, R.layout.fragment_lyric_edit, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLyricEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLyricEditBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent and no attachment, the caller must add the returned root view to a
        // hierarchy.
        return ViewDataBinding.<FragmentLyricEditBinding>inflateInternal(inflater, R.layout.fragment_lyric_edit, null, false, component);
    }

    public static FragmentLyricEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLyricEditBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Wraps a view already inflated from R.layout.fragment_lyric_edit instead of inflating new
        // views.
        return (FragmentLyricEditBinding)bind(component, view, R.layout.fragment_lyric_edit);
    }
}
