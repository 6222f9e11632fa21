/*
 * Abstract binding for the fragment_change_lyric_edit layout, holding fourteen references as final
 * fields. Three of these are bindings of included button layouts rather than plain views. The
 * constructor only stores what the concrete subclass resolved. The static inflate and bind
 * overloads all route to ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_change_lyric_edit, using DataBindingUtil.getDefaultComponent() when no
 * component is given. No bindable variables are declared, so this type gives typed access to views
 * only.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class FragmentChangeLyricEditBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etChangeLyric;
    @NonNull
    public final com.zaltatro.uilib.widget.imageview.KGUIImageView ivBg;
    @NonNull
    public final com.zaltatro.uilib.widget.imageview.KGUIImageView ivClear;
    @NonNull
    public final com.zaltatro.uilib.widget.imageview.KGUIImageView ivClose;
    @NonNull
    public final com.zaltatro.uilib.widget.imageview.KGUIImageView ivNextLine;
    @NonNull
    public final com.zaltatro.uilib.widget.imageview.KGUIImageView ivResetSentence;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutEdit;
    /**
     * The included layouts are exposed as their own binding objects, so their inner views are
     * reached through these fields. All three share one layout type.
     */
    @NonNull
    public final com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding layoutPlay;
    @NonNull
    public final com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding layoutReset;
    @NonNull
    public final com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding layoutSave;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSection;
    /**
     * Typed as a ConstraintLayout. In the concrete subclass it is index 1, the element that holds
     * the three included button layouts.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout toolbar;
    @NonNull
    public final com.zaltatro.uilib.widget.textview.KGUITextView tvOriginalLyric;
    @NonNull
    public final android.widget.FrameLayout viewSpace;

    /**
     * The local field count tells the base class how many observables the subclass may watch. The
     * concrete subclass passes 3, one for each included binding.
     */
    protected FragmentChangeLyricEditBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatEditText etChangeLyric, com.zaltatro.uilib.widget.imageview.KGUIImageView ivBg, com.zaltatro.uilib.widget.imageview.KGUIImageView ivClear
            , com.zaltatro.uilib.widget.imageview.KGUIImageView ivClose, com.zaltatro.uilib.widget.imageview.KGUIImageView ivNextLine, com.zaltatro.uilib.widget.imageview.KGUIImageView ivResetSentence
            , androidx.constraintlayout.widget.ConstraintLayout layoutEdit, com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding layoutPlay, com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding layoutReset
            , com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding layoutSave, androidx.recyclerview.widget.RecyclerView rvSection, androidx.constraintlayout.widget.ConstraintLayout toolbar
            , com.zaltatro.uilib.widget.textview.KGUITextView tvOriginalLyric, android.widget.FrameLayout viewSpace
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etChangeLyric = etChangeLyric;
        this.ivBg = ivBg;
        this.ivClear = ivClear;
        this.ivClose = ivClose;
        this.ivNextLine = ivNextLine;
        this.ivResetSentence = ivResetSentence;
        this.layoutEdit = layoutEdit;
        this.layoutPlay = layoutPlay;
        this.layoutReset = layoutReset;
        this.layoutSave = layoutSave;
        this.rvSection = rvSection;
        this.toolbar = toolbar;
        this.tvOriginalLyric = tvOriginalLyric;
        this.viewSpace = viewSpace;
    }

    @NonNull
    public static FragmentChangeLyricEditBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentChangeLyricEditBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated root is added to root. Either way, the returned
        // binding wraps the newly inflated layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_change_lyric_edit, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentChangeLyricEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentChangeLyricEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated root gets no layout parameters until the caller
        // attaches it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_change_lyric_edit, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static FragmentChangeLyricEditBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChangeLyricEditBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of a fragment_change_lyric_edit layout.
        return (FragmentChangeLyricEditBinding) bind(component, view, R.layout.fragment_change_lyric_edit);
    }
}
