/*
 * Declares the views and two observable flags of the follow-production-list layout for its
 * concrete binding. The constructor stores the included empty-state binding, the refresh header,
 * the SmartRefreshLayout and the RecyclerView as public final fields. The flags are read through
 * getters and written through abstract setters. Each inflate or bind overload without a component
 * passes DataBindingUtil.getDefaultComponent() to the matching deprecated overload, which loads
 * R.layout.fragment_follow_production_list.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.GSingerRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentFollowProductionListBinding extends ViewDataBinding {

    @NonNull
    public final LayoutFollowProductionListEmptyBinding layoutFollowProductionListEmpty;
    @NonNull
    public final GSingerRefreshHeader refreshHeader;
    @NonNull
    public final SmartRefreshLayout refreshProduction;
    @NonNull
    public final RecyclerView rvProduction;
    /**
     * Stays null until a setter runs; the getter returns whatever object was last set, without
     * copying it.
     */
    @Bindable
    protected ObservableBoolean mShowProductionList;
    @Bindable
    protected ObservableBoolean mShowFollowList;

    /**
     * _localFieldCount is the number of observable slots the subclass registers, and
     * ViewDataBinding sizes its listener storage from it.
     */
    protected FragmentFollowProductionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LayoutFollowProductionListEmptyBinding layoutFollowProductionListEmpty,
        GSingerRefreshHeader refreshHeader, SmartRefreshLayout refreshProduction,
        RecyclerView rvProduction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutFollowProductionListEmpty = layoutFollowProductionListEmpty;
        this.refreshHeader = refreshHeader;
        this.refreshProduction = refreshProduction;
        this.rvProduction = rvProduction;
    }

    /**
     * The concrete binding implements this setter: it starts listening to the given observable, so
     * later set() calls on that observable also schedule a rebind.
     */
    public abstract void setShowProductionList(@Nullable ObservableBoolean showProductionList);

    @Nullable
    public ObservableBoolean getShowProductionList() {
        return mShowProductionList;
    }

    public abstract void setShowFollowList(@Nullable ObservableBoolean showFollowList);

    @Nullable
    public ObservableBoolean getShowFollowList() {
        return mShowFollowList;
    }

    @NonNull
    public static FragmentFollowProductionListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default component; with attachToRoot true the
        // inflated layout is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFollowProductionListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentFollowProductionListBinding>inflateInternal(inflater, R.layout.fragment_follow_production_list, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentFollowProductionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFollowProductionListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a hierarchy.
        return ViewDataBinding.<FragmentFollowProductionListBinding>inflateInternal(inflater, R.layout.fragment_follow_production_list, null, false, component);
    }

    public static FragmentFollowProductionListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFollowProductionListBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Wraps a view already inflated from R.layout.fragment_follow_production_list instead of
        // creating new views.
        return (FragmentFollowProductionListBinding)bind(component, view, R.layout.fragment_follow_production_list);
    }
}
