/*
 * Holds the views of the change-lyric song play layout and one bindable title string. The views
 * are the background and play images, a seek bar with its container, a lyric view, the toolbar and
 * two time labels. Static inflate and bind overloads create or attach the binding for
 * fragment_change_lyric_song_play, using DataBindingUtil.getDefaultComponent() when no component
 * is given. The title goes in through the abstract setTitle, which the subclass implements by
 * storing it in mTitle and scheduling a rebind; getTitle reads that field back.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

public abstract class FragmentChangeLyricSongPlayBinding extends ViewDataBinding {
    @NonNull
    public final com.zaltatro.uilib.widget.imageview.KGUIImageView ivBg;
    @NonNull
    public final com.zaltatro.uilib.widget.imageview.KGUIImageView ivPlay;
    @NonNull
    public final com.zaltatro.uilib.widget.imageview.KGUIImageView ivPlayBg;
    @NonNull
    public final com.zaltatro.composesinger.widgets.NoScrollConstraintLayout layoutSeekBarMusic;
    @NonNull
    public final com.zaltatro.framework.lyric3.KtvBaseLyricView lyricView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar seekBarMusic;
    @NonNull
    public final CustomerToolbar toolbar;
    @NonNull
    public final TextView tvSongProgress;
    @NonNull
    public final TextView tvSongTotalDuration;
    @Bindable
    protected String mTitle;

    /**
     * All nine view references are final and assigned once here, in the order the subclass passes
     * them from its bindings array.
     */
    protected FragmentChangeLyricSongPlayBinding(Object _bindingComponent, View _root,
                                                 int _localFieldCount
            , com.zaltatro.uilib.widget.imageview.KGUIImageView ivBg, com.zaltatro.uilib.widget.imageview.KGUIImageView ivPlay, com.zaltatro.uilib.widget.imageview.KGUIImageView ivPlayBg, com.zaltatro.composesinger.widgets.NoScrollConstraintLayout layoutSeekBarMusic, com.zaltatro.framework.lyric3.KtvBaseLyricView lyricView, androidx.appcompat.widget.AppCompatSeekBar seekBarMusic, CustomerToolbar toolbar, TextView tvSongProgress, TextView tvSongTotalDuration) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBg = ivBg;
        this.ivPlay = ivPlay;
        this.ivPlayBg = ivPlayBg;
        this.layoutSeekBarMusic = layoutSeekBarMusic;
        this.lyricView = lyricView;
        this.seekBarMusic = seekBarMusic;
        this.toolbar = toolbar;
        this.tvSongProgress = tvSongProgress;
        this.tvSongTotalDuration = tvSongTotalDuration;
    }

    /**
     * The subclass stores the value in mTitle, sets a dirty bit and requests a rebind that writes
     * it to the toolbar.
     */
    public abstract void setTitle(@Nullable String Title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @NonNull
    public static FragmentChangeLyricSongPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentChangeLyricSongPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters for the inflated view, and attachToRoot decides whether
        // the view is also added to root.
        return ViewDataBinding.<FragmentChangeLyricSongPlayBinding>inflateInternal(inflater, R.layout.fragment_change_lyric_song_play, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentChangeLyricSongPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentChangeLyricSongPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller adds the root view to a
        // hierarchy.
        return ViewDataBinding.<FragmentChangeLyricSongPlayBinding>inflateInternal(inflater, R.layout.fragment_change_lyric_song_play, null, false, component);
    }

    public static FragmentChangeLyricSongPlayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChangeLyricSongPlayBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the library's result to this type for the same layout resource that inflate uses.
        return (FragmentChangeLyricSongPlayBinding) bind(component, view, R.layout.fragment_change_lyric_song_play);
    }
}
