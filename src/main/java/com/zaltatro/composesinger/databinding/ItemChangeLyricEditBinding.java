/*
 * Exposes the views of the item_change_lyric_edit layout: two KGUIImageView instances and a
 * KGUITextView sentence. It also holds two nullable Boolean variables, one for showing the edit
 * state and one marking an entry as edited. The static inflate and bind overloads all resolve to
 * that single layout id and cast the result to this type. The concrete subclass implements both
 * setters, which store the value and schedule the image views to be updated.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.textview.KGUITextView;

public abstract class ItemChangeLyricEditBinding extends ViewDataBinding {
    @NonNull
    public final KGUIImageView ivEditState;

    @NonNull
    public final KGUIImageView ivEdited;

    @NonNull
    public final KGUITextView tvSentence;

    @Bindable
    protected Boolean mShowEditState;

    @Bindable
    protected Boolean mIsEdited;

    protected ItemChangeLyricEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        KGUIImageView ivEditState, KGUIImageView ivEdited, KGUITextView tvSentence) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEditState = ivEditState;
        this.ivEdited = ivEdited;
        this.tvSentence = tvSentence;
    }

    public abstract void setShowEditState(@Nullable Boolean showEditState);

    @Nullable
    public Boolean getShowEditState() {
        return mShowEditState;
    }

    public abstract void setIsEdited(@Nullable Boolean isEdited);

    @Nullable
    public Boolean getIsEdited() {
        return mIsEdited;
    }

    @NonNull
    public static ItemChangeLyricEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemChangeLyricEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_change_lyric_edit and returns the binding registered for
        // it, which is cast here.
        return (ItemChangeLyricEditBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_change_lyric_edit, root, attachToRoot, component);
    }

    @NonNull
    public static ItemChangeLyricEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemChangeLyricEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null root with attachToRoot false: no parent supplies layout parameters, and the caller
        // must add the returned view to a hierarchy itself.
        return (ItemChangeLyricEditBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_change_lyric_edit, null, false, component);
    }

    public static ItemChangeLyricEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    public static ItemChangeLyricEditBinding bind(@NonNull View view, @Nullable Object component) {
        // The view passed in must already be the root of an item_change_lyric_edit layout for this
        // cast to hold.
        return (ItemChangeLyricEditBinding)bind(component, view, R.layout.item_change_lyric_edit);
    }
}
