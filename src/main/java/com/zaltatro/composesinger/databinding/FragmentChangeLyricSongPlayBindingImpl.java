/*
 * Connects the change-lyric song play layout to its views and copies the bindable title into the
 * toolbar's center text. The constructor maps ten slots, passes nine views up, keeps the root
 * ConstraintLayout, clears the tags on the root and toolbar, and marks a full rebind. setTitle or
 * setVariable store the title and set a dirty bit. executeBindings later takes a locked snapshot
 * of the bits and writes the title when either bit is set.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentChangeLyricSongPlayBindingImpl extends FragmentChangeLyricSongPlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 9 are found by view id. Slot 0 is the root layout and slot 1 the toolbar, the
        // two views whose tags are cleared below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.iv_play_bg, 3);
        sViewsWithIds.put(R.id.iv_play, 4);
        sViewsWithIds.put(R.id.layout_seek_bar_music, 5);
        sViewsWithIds.put(R.id.seek_bar_music, 6);
        sViewsWithIds.put(R.id.tv_song_progress, 7);
        sViewsWithIds.put(R.id.tv_song_total_duration, 8);
        sViewsWithIds.put(R.id.lyric_view, 9);
    }

    /**
     * Bit 0x1 marks a title change and 0x2 a full rebind. The starting value -1 has all bits set,
     * so the binding counts as pending from the start.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentChangeLyricSongPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentChangeLyricSongPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indexes don't follow the parameter order: ivPlay comes from slot 4 and ivPlayBg
        // from slot 3, matching the id map above.
        super(bindingComponent, root, 0
                , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[2]
                , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[4]
                , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[3]
                , (com.zaltatro.composesinger.widgets.NoScrollConstraintLayout) bindings[5]
                , (com.zaltatro.framework.lyric3.KtvBaseLyricView) bindings[9]
                , (androidx.appcompat.widget.AppCompatSeekBar) bindings[6]
                , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them, which loses nothing because
            // executeBindings treats 0x1 and 0x2 the same.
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
        // Only this id is handled. The value must be a String or null, or the cast throws
        // ClassCastException; other ids return false.
        if (74 == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together under the lock means a concurrent setTitle is
        // either caught now or leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // After setTitle the flags are 0x1 (0x1 & 0x3 = 1), and after invalidateAll they are 0x2
        // (0x2 & 0x3 = 2); both update the toolbar, and 0 skips it. A null title is passed to
        // setCenterText as is.
        if ((dirtyFlags & 0x3L) != 0) {
            this.toolbar.setCenterText(title);
        }
    }

}
