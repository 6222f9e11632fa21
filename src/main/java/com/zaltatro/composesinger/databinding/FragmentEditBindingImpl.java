/*
 * Fills the fragment_edit binding from an inflated view tree. mapBindings collects the root and
 * each view listed in sViewsWithIds into a 26-slot array. The private constructor passes those
 * slots to the superclass and keeps the root privately. No variables or observable fields are
 * bound, so invalidateAll, executeBindings and hasPendingBindings only set, clear and test the
 * dirty flag.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class FragmentEditBindingImpl extends FragmentEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so the 25 ids take slots 1 to 25. Each number here must
        // match the index the private constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.musicalToneView, 1);
        sViewsWithIds.put(R.id.lgv_create, 2);
        sViewsWithIds.put(R.id.iv_edit_page_return, 3);
        sViewsWithIds.put(R.id.tv_edit_publish, 4);
        sViewsWithIds.put(R.id.tv_time_signature, 5);
        sViewsWithIds.put(R.id.tv_bgm, 6);
        sViewsWithIds.put(R.id.tv_lrc_count, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(R.id.tv_tone, 9);
        sViewsWithIds.put(R.id.tv_bpm, 10);
        sViewsWithIds.put(R.id.iv_edit_page_more, 11);
        sViewsWithIds.put(R.id.iv_edit_page_lrc, 12);
        sViewsWithIds.put(R.id.switch_mode, 13);
        sViewsWithIds.put(R.id.iv_play_bg, 14);
        sViewsWithIds.put(R.id.iv_play, 15);
        sViewsWithIds.put(R.id.iv_edit_page_bg, 16);
        sViewsWithIds.put(R.id.iv_edit_page_pre, 17);
        sViewsWithIds.put(R.id.iv_edit_page_next, 18);
        sViewsWithIds.put(R.id.guide_view, 19);
        sViewsWithIds.put(R.id.edit_musical_view, 20);
        sViewsWithIds.put(R.id.iv_back, 21);
        sViewsWithIds.put(R.id.cl_preListener, 22);
        sViewsWithIds.put(R.id.tv_cancel, 23);
        sViewsWithIds.put(R.id.pb_circle, 24);
        sViewsWithIds.put(R.id.tv_edit_syn, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 26 is the root plus the 25 mapped ids. A smaller count would leave the higher
        // slots, such as 25 for tv_edit_syn, without a place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical parameter order, not slot order. For
        // example, R.id.cl_preListener is slot 22, so bindings[22] becomes clPreListener, the
        // first view parameter, while bindings[1] becomes musicalToneView further down.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (com.zaltatro.composesinger.ui.edit.widget.EditMusicalView) bindings[20]
            , (com.zaltatro.composesinger.ui.edit.widget.GuideMusicalToneView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (com.zaltatro.composesinger.widgets.LinearGradientView) bindings[2]
            , (com.zaltatro.composesinger.ui.edit.musicaltone.MusicalToneView) bindings[1]
            , (com.zaltatro.composesinger.widgets.CustomCircleProgressBar) bindings[24]
            , (android.widget.ProgressBar) bindings[8]
            , (com.zaltatro.composesinger.widgets.switchview.SwitchView) bindings[13]
            , (com.zaltatro.composesinger.widgets.DrawableTextView) bindings[6]
            , (com.zaltatro.composesinger.widgets.DrawableTextView) bindings[10]
            , (android.widget.TextView) bindings[23]
            , (com.zaltatro.composesinger.widgets.DrawableTextView) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // The superclass has no field for the root, so the root at slot 0 is kept here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain view tag once mapping has used it. setRootTag then records this
        // binding on root separately.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By now the field initializer has set mDirtyFlags to all ones. This call lowers it to
        // 0x1L and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending rebind. This binding only ever uses 0x1L.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock keeps this read consistent with invalidateAll or executeBindings running on
            // another thread.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag completes the rebind, because no view here takes a value from an
            // expression.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
