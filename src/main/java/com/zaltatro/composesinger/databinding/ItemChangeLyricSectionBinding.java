/*
 * Holds the views of the item_change_lyric_section layout: two KGUIImageView instances, a
 * PlayerProgressImageView and a nested RecyclerView. It also holds one nullable Boolean,
 * isSelected. Every static inflate and bind overload passes the item_change_lyric_section layout
 * id to the data binding library and casts the result to this type. The concrete subclass
 * implements setIsSelected, which stores the flag and schedules the dependent views to be updated.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

public abstract class ItemChangeLyricSectionBinding extends ViewDataBinding {
    @NonNull
    public final KGUIImageView ivBg;

    @NonNull
    public final KGUIImageView ivEdit;

    @NonNull
    public final PlayerProgressImageView ivPlay;

    /**
     * The nested list of the section. The binding never writes to it, so the caller must set any
     * adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rvSection;

    /**
     * Null until setIsSelected is called. The subclass unboxes it with safeUnbox, so a null value
     * acts as false.
     */
    @Bindable
    protected Boolean mIsSelected;

    protected ItemChangeLyricSectionBinding(Object _bindingComponent, View _root,
        int _localFieldCount, KGUIImageView ivBg, KGUIImageView ivEdit,
        PlayerProgressImageView ivPlay, RecyclerView rvSection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBg = ivBg;
        this.ivEdit = ivEdit;
        this.ivPlay = ivPlay;
        this.rvSection = rvSection;
    }

    public abstract void setIsSelected(@Nullable Boolean isSelected);

    @Nullable
    public Boolean getIsSelected() {
        return mIsSelected;
    }

    @NonNull
    public static ItemChangeLyricSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemChangeLyricSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_change_lyric_section and returns its registered binding,
        // which is cast to this type.
        return (ItemChangeLyricSectionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_change_lyric_section, root, attachToRoot, component);
    }

    @NonNull
    public static ItemChangeLyricSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemChangeLyricSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must insert the returned
        // root view itself.
        return (ItemChangeLyricSectionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_change_lyric_section, null, false, component);
    }

    public static ItemChangeLyricSectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    public static ItemChangeLyricSectionBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects the view to be the root of an item_change_lyric_section layout, because the
        // result is cast to this type.
        return (ItemChangeLyricSectionBinding)bind(component, view, R.layout.item_change_lyric_section);
    }
}
