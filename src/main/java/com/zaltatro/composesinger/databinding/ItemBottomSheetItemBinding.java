/*
 * Gives typed access to the views of the item_bottom_sheet_item layout and to one bindable String,
 * text. It also offers static factories that inflate that layout or attach to a view already
 * inflated from it. Each factory ends in ViewDataBinding.inflateInternal or bind with that layout
 * id and casts the result to this type. The concrete subclass supplies setText, which stores the
 * string and schedules the content text view to be updated.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class ItemBottomSheetItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvContent;

    @Bindable
    protected String mText;

    protected ItemBottomSheetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivIcon, TextView tvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvContent = tvContent;
    }

    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return mText;
    }

    /**
     * Uses the default binding component held by DataBindingUtil. attachToRoot decides whether the
     * new view is added to root or whether root only supplies layout parameters.
     */
    @NonNull
    public static ItemBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_bottom_sheet_item and returns the binding registered for
        // that layout, which is then cast to this type.
        return (ItemBottomSheetItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_bottom_sheet_item, root, attachToRoot, component);
    }

    @NonNull
    public static ItemBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes no parent and does not attach, so the caller must add the returned root view to a
        // hierarchy itself.
        return (ItemBottomSheetItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_bottom_sheet_item, null, false, component);
    }

    public static ItemBottomSheetItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    public static ItemBottomSheetItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of an item_bottom_sheet_item layout, because the
        // result is cast to this type.
        return (ItemBottomSheetItemBinding)bind(component, view, R.layout.item_bottom_sheet_item);
    }
}
