/*
 * Gives typed access to the sentence TextView of the item_change_lyric_sentence layout. It offers
 * static factories that inflate that layout or bind an existing view from it. It declares no
 * bindable variables, so the caller sets the text through tvSentence directly.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class ItemChangeLyricSentenceBinding extends ViewDataBinding {
    /**
     * The subclass fills this from slot 1 of its bindings array.
     */
    @NonNull
    public final TextView tvSentence;

    protected ItemChangeLyricSentenceBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView tvSentence) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSentence = tvSentence;
    }

    @NonNull
    public static ItemChangeLyricSentenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemChangeLyricSentenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_change_lyric_sentence and returns the binding registered
        // for that layout, which is cast here.
        return (ItemChangeLyricSentenceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_change_lyric_sentence, root, attachToRoot, component);
    }

    @NonNull
    public static ItemChangeLyricSentenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemChangeLyricSentenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null root with attachToRoot false: the caller must add the returned view to a hierarchy.
        return (ItemChangeLyricSentenceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_change_lyric_sentence, null, false, component);
    }

    public static ItemChangeLyricSentenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    public static ItemChangeLyricSentenceBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The view must be the root of an item_change_lyric_sentence layout for this cast to hold.
        return (ItemChangeLyricSentenceBinding)bind(component, view, R.layout.item_change_lyric_sentence);
    }
}
