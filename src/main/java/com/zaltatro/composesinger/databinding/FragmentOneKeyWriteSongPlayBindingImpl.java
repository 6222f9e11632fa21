/*
 * Concrete binding for the one-key write-song play layout, with no data variables and no binding
 * expressions. The constructor collects every view with an id into an array slot, hands those
 * views to the superclass in its parameter order, tags the root, and marks the binding dirty. A
 * later rebind pass just clears the dirty flag, since there is nothing to compute or apply.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentOneKeyWriteSongPlayBindingImpl extends FragmentOneKeyWriteSongPlayBinding {

    /**
     * Null because the layout pulls in no included layouts, so there are no nested bindings to
     * create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, with slot 0 reserved for the root;
        // for example R.id.toolbar goes to slot 1, which the constructor passes on as the toolbar
        // argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.star_path_view, 2);
        sViewsWithIds.put(R.id.ktv_lyric_view, 3);
        sViewsWithIds.put(R.id.iv_lrc_slide_index_start_line_bg, 4);
        sViewsWithIds.put(R.id.iv_lrc_slide_index_end_line_bg, 5);
        sViewsWithIds.put(R.id.tv_one_key_write_song_lrc_start_time, 6);
        sViewsWithIds.put(R.id.iv_one_key_write_song_lrc_play, 7);
        sViewsWithIds.put(R.id.tv_one_key_song_tips, 8);
        sViewsWithIds.put(R.id.iv_one_key_song_play, 9);
        sViewsWithIds.put(R.id.tv_one_key_play_start_time, 10);
        sViewsWithIds.put(R.id.sb_one_key_song_play, 11);
        sViewsWithIds.put(R.id.tv_one_key_play_end_time, 12);
        sViewsWithIds.put(R.id.iv_one_key_wechat, 13);
        sViewsWithIds.put(R.id.tv_one_key_wechat, 14);
        sViewsWithIds.put(R.id.iv_one_key_moment, 15);
        sViewsWithIds.put(R.id.tv_one_key_moment, 16);
        sViewsWithIds.put(R.id.iv_one_key_qq, 17);
        sViewsWithIds.put(R.id.tv_one_key_qq, 18);
        sViewsWithIds.put(R.id.iv_one_key_publish, 19);
        sViewsWithIds.put(R.id.tv_one_key_publish, 20);
        sViewsWithIds.put(R.id.iv_one_key_more, 21);
        sViewsWithIds.put(R.id.tv_one_key_more, 22);
        sViewsWithIds.put(R.id.cl_download_progress, 23);
        sViewsWithIds.put(R.id.pb_circle, 24);
        sViewsWithIds.put(R.id.tv_download_progress, 25);
    }
    /**
     * The root ConstraintLayout, taken from slot 0; it has no id entry above, so it is kept here
     * instead of in the superclass.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOneKeyWriteSongPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots are the root in slot 0 plus the 25 ids registered in the static block; adding
        // an id there without raising this count would overflow the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentOneKeyWriteSongPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order, so
        // bindings[23] comes first; the 0 says no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (com.zaltatro.composesinger.widgets.lyric.MultipleLineLyricView) bindings[3]
            , (com.zaltatro.composesinger.widgets.CustomCircleProgressBar) bindings[24]
            , (android.widget.SeekBar) bindings[11]
            , (com.zaltatro.composesinger.widgets.planet.StarGroupPathView) bindings[2]
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[1]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag so the view keeps no leftover tag from the layout once it is
        // bound.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        // Marks the binding dirty and asks for the first binding pass, so pending-state checks
        // report true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no variables whose changes need
                // separate flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read is done under the same lock as the writes, so a flag set on another thread
            // is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables are declared in this layout, so every id is rejected and the caller is
            // told nothing was set.
            variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock so an invalidation from another thread
            // cannot be lost between the two steps; with no expressions, clearing them completes
            // the pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Begins with every bit set; the constructor's invalidateAll then narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
