/*
 * Builds FragmentUploadRecordBinding from an inflated root. sViewsWithIds numbers thirteen view
 * ids from 1 to 13, and mapBindings collects the views into a 14-slot array with the root in slot
 * 0. The private constructor then casts each slot into the matching superclass field. With no
 * variables or observed fields, the remaining methods only keep a pending-rebind flag, which
 * executeBindings clears.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class FragmentUploadRecordBindingImpl extends FragmentUploadRecordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ktv_lyric_view, 2);
        sViewsWithIds.put(R.id.sb_record, 3);
        sViewsWithIds.put(R.id.tv_record_start_time, 4);
        sViewsWithIds.put(R.id.tv_record_end_time, 5);
        sViewsWithIds.put(R.id.cl_play, 6);
        sViewsWithIds.put(R.id.iv_record_play, 7);
        sViewsWithIds.put(R.id.tv_record_record, 8);
        sViewsWithIds.put(R.id.tv_record_upload, 9);
        sViewsWithIds.put(R.id.cl_upload, 10);
        sViewsWithIds.put(R.id.pb_circle, 11);
        sViewsWithIds.put(R.id.tv_upload_progress, 12);
        sViewsWithIds.put(R.id.tv_cancel_upload, 13);
    }

    public FragmentUploadRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the 13 id-mapped views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentUploadRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument's slot must match its id's number in sViewsWithIds. For example, cl_play
        // was given 6, so clPlay is cast from bindings[6]; renumbering one side without the other
        // breaks the casts.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (com.zaltatro.composesinger.widgets.lyric.KtvNewLyricView4) bindings[2]
            , (com.zaltatro.composesinger.widgets.CustomCircleProgressBar) bindings[11]
            , (android.widget.SeekBar) bindings[3]
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[1]
            , (com.zaltatro.composesinger.widgets.AlphaTextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (com.zaltatro.composesinger.widgets.DrawableTextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.zaltatro.composesinger.widgets.DrawableTextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            );
        // flRoot is the slot-0 root here, so its tag is cleared before setRootTag runs on root.
        this.flRoot.setTag(null);
        setRootTag(root);
        // Construction ends with the dirty flag set and a rebind requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit covers the whole binding, since nothing in it can change on its
                // own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change notification never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to the views; clearing the flag marks the binding up to
            // date.
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
