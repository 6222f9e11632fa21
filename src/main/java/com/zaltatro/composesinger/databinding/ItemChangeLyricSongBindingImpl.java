/*
 * Binds one ChangeLyricMaterial to a song item: its title goes into tvName and its singer's name
 * into tvTime. Setting the song, or invalidating everything, raises bits in mDirtyFlags under the
 * instance lock and requests a rebind. executeBindings later snapshots and clears those bits, and
 * when bit 0x1 or 0x2 is set it reads the song and pushes both strings through
 * TextViewBindingAdapter. The constructor maps the views, clears their tags and invalidates, so a
 * new instance always starts with one full bind pending.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class ItemChangeLyricSongBindingImpl extends ItemChangeLyricSongBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_header, 3);
        sViewsWithIds.put(R.id.iv_play, 4);
        sViewsWithIds.put(R.id.layout_label, 5);
        sViewsWithIds.put(R.id.tv_label, 6);
        sViewsWithIds.put(R.id.tv_operate, 7);
    }

    public ItemChangeLyricSongBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the length of the bindings array, one slot for each index 0 to 7 cast in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemChangeLyricSongBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[3]
            , (com.zaltatro.composesinger.widgets.PlayerProgressImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (com.zaltatro.composesinger.widgets.MarqueeTextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // The views located by binding tag have those tags cleared once captured, and setRootTag
        // ties this binding to the root view; invalidateAll comes last so the first bind covers
        // every field.
        this.container.setTag(null);
        this.tvName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone marks a full rebind, and executeBindings
                // treats it like a song change because both bits fall inside the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts, including the all-ones value the field holds before the
            // constructor resets it to 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // id of the song variable
        if (69 == variableId) {
            setSong((com.zaltatro.composesinger.vo.ChangeLyricMaterial) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSong(@Nullable com.zaltatro.composesinger.vo.ChangeLyricMaterial Song) {
        // The field is written before the flag is raised, so a bind triggered by requestRebind
        // reads the new song; notifyPropertyChanged(69) informs observers of this binding.
        this.mSong = Song;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together under the lock means a setSong arriving mid-bind
        // raises fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String songSingerSingerName = null;
        java.lang.String songTitle = null;
        com.zaltatro.composesinger.vo.ChangeLyricMaterial song = mSong;
        java.lang.String songTime = null;
        com.zaltatro.composesinger.vo.SingerInfo songSinger = null;
        boolean songSingerBoolean = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null song, title and singer both stay null, so tvName gets null and
                // tvTime gets the empty string. Example: a song titled "A" with no singer info
                // gives tvName "A" and tvTime "".
                if (song != null) {
                    // read song.title
                    songTitle = song.getTitle();
                    // read song.singer
                    songSinger = song.getSingerInfo();
                }


                // read !(song.singer == null)
                songSingerBoolean = !(songSinger == null);
            if((dirtyFlags & 0x3L) != 0) {
                if(songSingerBoolean) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read song.singer.singerName
                songSingerSingerName = (songSinger == null) ? null : songSinger.getSingerName();
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read song.singer != null ? song.singer.singerName : ""
                songTime = ((songSingerBoolean) ? (songSingerSingerName) : (""));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, songTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, songTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): song
        flag 1 (0x2L): null
        flag 2 (0x4L): song.singer == null
        flag 3 (0x8L): song.singer != null
    flag mapping end*/
}
