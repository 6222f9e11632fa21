/*
 * Declares the views and bindable values of the KTV production layout for its concrete binding.
 * The views are a search field, the binding of an included generate-status layout, a RecyclerView
 * and the toolbar. The values are a title string, an ObservableBoolean controlling the status
 * layout, and an int generate status. Values are read through getters and written through abstract
 * setters. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated forms, which load
 * R.layout.fragment_ktv_production.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

public abstract class FragmentKtvProductionBinding extends ViewDataBinding {

    @NonNull
    public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText etSearch;
    /**
     * Holds the binding of the included status layout; getRoot() on it returns the included view.
     */
    @NonNull
    public final LayoutGenerateKtvProductionStatusBinding layoutGenerateStatus;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvKtvProduction;
    @NonNull
    public final CustomerToolbar toolbar;
    @Bindable
    protected String mTitle;
    @Bindable
    protected ObservableBoolean mShowGenerateStatus;
    /**
     * A primitive, so it reads 0 until set, while mTitle and mShowGenerateStatus start as null.
     */
    @Bindable
    protected int mGenerateStatus;

    protected FragmentKtvProductionBinding(Object _bindingComponent, View _root,
        int _localFieldCount,
        com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText etSearch,
        LayoutGenerateKtvProductionStatusBinding layoutGenerateStatus,
        androidx.recyclerview.widget.RecyclerView rvKtvProduction,
        CustomerToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.layoutGenerateStatus = layoutGenerateStatus;
        this.rvKtvProduction = rvKtvProduction;
        this.toolbar = toolbar;
    }

    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public abstract void setShowGenerateStatus(@Nullable ObservableBoolean showGenerateStatus);

    @Nullable
    public ObservableBoolean getShowGenerateStatus() {
        return mShowGenerateStatus;
    }

    /**
     * Takes a primitive int, so setVariable must unbox its Object argument before calling it.
     */
    public abstract void setGenerateStatus(int generateStatus);

    public int getGenerateStatus() {
        return mGenerateStatus;
    }

    @NonNull
    public static FragmentKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default component; attachToRoot true adds the
        // result to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentKtvProductionBinding>inflateInternal(inflater, R.layout.fragment_ktv_production, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentKtvProductionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentKtvProductionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller places the returned root
        // view itself.
        return ViewDataBinding.<FragmentKtvProductionBinding>inflateInternal(inflater, R.layout.fragment_ktv_production, null, false, component);
    }

    public static FragmentKtvProductionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentKtvProductionBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Wraps a view already inflated from R.layout.fragment_ktv_production; no new views are
        // created.
        return (FragmentKtvProductionBinding)bind(component, view, R.layout.fragment_ktv_production);
    }
}
