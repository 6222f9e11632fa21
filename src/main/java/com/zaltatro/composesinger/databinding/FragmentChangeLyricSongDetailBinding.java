/*
 * Abstract binding for the fragment_change_lyric_song_detail layout that exposes nine views and
 * one bindable String, mSongName. The static inflate and bind overloads all route to
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_change_lyric_song_detail. They
 * fill in DataBindingUtil.getDefaultComponent() when no component is passed. The song name is
 * written through the abstract setSongName, which a concrete subclass implements, and getSongName
 * reads back the stored field.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class FragmentChangeLyricSongDetailBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final com.zaltatro.uilib.widget.imageview.KGUIImageView ivBg;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvLyric;
    @NonNull
    public final android.widget.SeekBar sbSongPlay;
    @NonNull
    public final com.zaltatro.composesinger.widgets.CustomerToolbar toolbar;
    @NonNull
    public final android.widget.TextView tvChangeLine;
    @NonNull
    public final com.zaltatro.uilib.widget.textview.KGUITextView tvPlayWholeSong;
    @NonNull
    public final android.widget.TextView tvSongProgress;
    @NonNull
    public final android.widget.TextView tvSongTotalDuration;
    @Bindable
    protected String mSongName;

    /**
     * Stores the views resolved by the subclass. The local field count sets how many observables
     * the subclass may watch.
     */
    protected FragmentChangeLyricSongDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout container, com.zaltatro.uilib.widget.imageview.KGUIImageView ivBg, androidx.recyclerview.widget.RecyclerView rvLyric
            , android.widget.SeekBar sbSongPlay, com.zaltatro.composesinger.widgets.CustomerToolbar toolbar, android.widget.TextView tvChangeLine
            , com.zaltatro.uilib.widget.textview.KGUITextView tvPlayWholeSong, android.widget.TextView tvSongProgress, android.widget.TextView tvSongTotalDuration
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivBg = ivBg;
        this.rvLyric = rvLyric;
        this.sbSongPlay = sbSongPlay;
        this.toolbar = toolbar;
        this.tvChangeLine = tvChangeLine;
        this.tvPlayWholeSong = tvPlayWholeSong;
        this.tvSongProgress = tvSongProgress;
        this.tvSongTotalDuration = tvSongTotalDuration;
    }

    @NonNull
    public static FragmentChangeLyricSongDetailBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentChangeLyricSongDetailBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root is used only for the layout parameters of the inflated
        // view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_change_lyric_song_detail, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentChangeLyricSongDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentChangeLyricSongDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller is responsible for attaching the returned root
        // view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_change_lyric_song_detail, null, false, component);
    }

    public static FragmentChangeLyricSongDetailBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChangeLyricSongDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of a fragment_change_lyric_song_detail
        // layout.
        return (FragmentChangeLyricSongDetailBinding) bind(component, view, R.layout.fragment_change_lyric_song_detail);
    }

    /**
     * Abstract, so each concrete binding decides how the value is stored in mSongName and pushed
     * to the views.
     */
    public abstract void setSongName(@Nullable String songName);

    /**
     * Returns mSongName as it was last stored, which is null until a setter writes a name.
     */
    @Nullable
    public String getSongName() {
        return mSongName;
    }
}
