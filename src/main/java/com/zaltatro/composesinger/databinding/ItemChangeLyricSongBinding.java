/*
 * Exposes the eight views of the item_change_lyric_song layout. These include a play-progress
 * image view, a marquee label inside a frame, a missing-corner operation text view, and name and
 * time text views. It also holds one bindable ChangeLyricMaterial named song. Every static inflate
 * and bind overload resolves to the item_change_lyric_song layout id and casts the library's
 * result to this type. setSong is left abstract, so what a new song changes on screen is decided
 * by the concrete subclass.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.ChangeLyricMaterial;
import com.zaltatro.composesinger.widgets.MarqueeTextView;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

public abstract class ItemChangeLyricSongBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final KGUIImageView ivHeader;

    @NonNull
    public final PlayerProgressImageView ivPlay;

    @NonNull
    public final FrameLayout layoutLabel;

    @NonNull
    public final MarqueeTextView tvLabel;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final MissingCornerTextView tvOperate;

    @NonNull
    public final TextView tvTime;

    @Bindable
    protected ChangeLyricMaterial mSong;

    protected ItemChangeLyricSongBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout container, KGUIImageView ivHeader,
        PlayerProgressImageView ivPlay, FrameLayout layoutLabel, MarqueeTextView tvLabel,
        TextView tvName, MissingCornerTextView tvOperate, TextView tvTime) {
        // Only stores the views handed over by the subclass; none of them is checked for null
        // here.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivHeader = ivHeader;
        this.ivPlay = ivPlay;
        this.layoutLabel = layoutLabel;
        this.tvLabel = tvLabel;
        this.tvName = tvName;
        this.tvOperate = tvOperate;
        this.tvTime = tvTime;
    }

    /**
     * getSong reads mSong, so an implementation must store the value there for the getter to see
     * it.
     */
    public abstract void setSong(@Nullable ChangeLyricMaterial song);

    @Nullable
    public ChangeLyricMaterial getSong() {
        return mSong;
    }

    @NonNull
    public static ItemChangeLyricSongBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemChangeLyricSongBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_change_lyric_song and returns the binding registered for
        // it, which is cast to this type.
        return (ItemChangeLyricSongBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_change_lyric_song, root, attachToRoot, component);
    }

    @NonNull
    public static ItemChangeLyricSongBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public static ItemChangeLyricSongBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller must add the returned
        // root view itself.
        return (ItemChangeLyricSongBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_change_lyric_song, null, false, component);
    }

    public static ItemChangeLyricSongBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    public static ItemChangeLyricSongBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an item_change_lyric_song layout, because the result is
        // cast to this type.
        return (ItemChangeLyricSongBinding)bind(component, view, R.layout.item_change_lyric_song);
    }
}
