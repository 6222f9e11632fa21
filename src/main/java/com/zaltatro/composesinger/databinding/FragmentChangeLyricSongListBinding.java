/*
 * Holds the two views of the change-lyric song list layout, a RecyclerView and the toolbar, and
 * offers static factories that inflate that layout or bind an existing view to it. Every inflate
 * and bind overload ends in the library's inflateInternal or bind call with the same layout
 * resource. The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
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

import com.zaltatro.composesinger.widgets.CustomerToolbar;

public abstract class FragmentChangeLyricSongListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvProduction;
    @NonNull
    public final CustomerToolbar toolbar;

    /**
     * Both view fields are final and set once here by the subclass, which casts them out of its
     * bindings array.
     */
    protected FragmentChangeLyricSongListBinding(Object _bindingComponent, View _root,
                                                 int _localFieldCount
            , RecyclerView rvProduction, CustomerToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvProduction = rvProduction;
        this.toolbar = toolbar;
    }
    @NonNull
    public static FragmentChangeLyricSongListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentChangeLyricSongListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies the layout parameters for the inflated view, and attachToRoot decides
        // whether the view is also added to root.
        return ViewDataBinding.<FragmentChangeLyricSongListBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.fragment_change_lyric_song_list, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentChangeLyricSongListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentChangeLyricSongListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy.
        return ViewDataBinding.<FragmentChangeLyricSongListBinding>inflateInternal(inflater, com.zaltatro.composesinger.R.layout.fragment_change_lyric_song_list, null, false, component);
    }
    public static FragmentChangeLyricSongListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentChangeLyricSongListBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the library's result to this type; both bind overloads use the same layout
        // resource as inflate.
        return (FragmentChangeLyricSongListBinding)bind(component, view, com.zaltatro.composesinger.R.layout.fragment_change_lyric_song_list);
    }
}
