/*
 * Abstract binding type for the fragment_bgm layout that exposes its RecyclerView and toolbar as
 * final fields. Every static factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_bgm. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

public abstract class FragmentBgmBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvBgm;
    @NonNull
    public final CustomerToolbar toolbar;

    /**
     * The local field count comes from the concrete subclass and sets how many observables it may
     * watch. The two views are stored as given.
     */
    protected FragmentBgmBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 RecyclerView rvBgm, CustomerToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvBgm = rvBgm;
        this.toolbar = toolbar;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters, and the caller adds the
     * returned root view itself.
     */
    public static FragmentBgmBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBgmBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBgmBinding>inflateInternal(inflater, R.layout.fragment_bgm, root, attachToRoot, component);
    }

    public static FragmentBgmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBgmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the root view gets no layout parameters
        // from a parent.
        return ViewDataBinding.<FragmentBgmBinding>inflateInternal(inflater, R.layout.fragment_bgm, null, false, component);
    }

    /**
     * The view must be the root of an inflated fragment_bgm layout for the cast on the result to
     * hold.
     */
    public static FragmentBgmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBgmBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentBgmBinding) bind(component, view, R.layout.fragment_bgm);
    }
}
