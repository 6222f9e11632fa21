/*
 * Binds the change-lyric song detail layout to one string variable and shows that string as the
 * toolbar's center text. The constructor maps the inflated views into an array, hands them to the
 * parent class and marks a full rebind. setVariable or setSongName store the value and set a dirty
 * bit. requestRebind later leads to executeBindings, which takes and clears the bits under a lock
 * and updates the toolbar when either bit is set.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentChangeLyricSongDetailBindingImpl extends FragmentChangeLyricSongDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array that mapBindings fills. Slots 0 and
        // 1 are not listed here; they hold the container and the toolbar, the two views whose tags
        // the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.tv_change_line, 3);
        sViewsWithIds.put(R.id.tv_song_progress, 4);
        sViewsWithIds.put(R.id.tv_song_total_duration, 5);
        sViewsWithIds.put(R.id.sb_song_play, 6);
        sViewsWithIds.put(R.id.tv_play_whole_song, 7);
        sViewsWithIds.put(R.id.rv_lyric, 8);
    }

    /**
     * Bit 0x1 means the song name changed and 0x2 means a full rebind. Starting at -1 sets every
     * bit, so hasPendingBindings reports true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentChangeLyricSongDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 9 covers slots 0 through 8 used in the cast list below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentChangeLyricSongDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.SeekBar) bindings[6]
                , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (com.zaltatro.uilib.widget.textview.KGUITextView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.container.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped; nothing is lost, because
            // executeBindings tests both bits with the same mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // A non-String value for this id fails the cast with ClassCastException; any other id is
        // left unhandled and reported as false.
        if (70 == variableId) {
            setSongName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSongName(@Nullable String SongName) {
        this.mSongName = SongName;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear about the change before the rebind is scheduled, so the toolbar itself
        // changes later, in executeBindings.
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setter running during this
        // pass is either seen now or sets its bit again for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String songName = mSongName;
        // After setSongName the flags are 0x1, and 0x1 & 0x3 = 1; after invalidateAll they are
        // 0x2, and 0x2 & 0x3 = 2. Either way the toolbar is updated, and with no bit set it is
        // left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            this.toolbar.setCenterText(songName);
        }
    }

}
