/*
 * Converts an inflated fragment_record tree into a binding. mapBindings fills a 16-slot array with
 * the root and fifteen id-tagged views. The private constructor then casts each slot to its widget
 * type and passes it to the parent, and the root ConstraintLayout is kept privately. Beyond this
 * wiring, the class holds one dirty-flag word under its own lock: invalidateAll raises it and
 * executeBindings clears it. It binds no variables and watches no fields.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentRecordBindingImpl extends FragmentRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers come from this table, not from the parent's field order. iv_record_tips
        // gets 14 and tv_record_time gets 15, although those fields are eighth and ninth in the
        // parent.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_record_bg, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.ll_contain, 4);
        sViewsWithIds.put(R.id.ktv_lyric_view, 5);
        sViewsWithIds.put(R.id.ktv_three_point, 6);
        sViewsWithIds.put(R.id.cl_record_time, 7);
        sViewsWithIds.put(R.id.pb_accompany, 8);
        sViewsWithIds.put(R.id.tv_download_accompany, 9);
        sViewsWithIds.put(R.id.pb_record, 10);
        sViewsWithIds.put(R.id.tv_record_click_tips, 11);
        sViewsWithIds.put(R.id.tv_record_record, 12);
        sViewsWithIds.put(R.id.tv_record_finish, 13);
        sViewsWithIds.put(R.id.iv_record_tips, 14);
        sViewsWithIds.put(R.id.tv_record_time, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: one for the root plus fifteen for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked case: the eighth view argument is bindings[14], the ImageView for iv_record_tips,
        // and the tenth is bindings[8], a ProgressBar. Mixing up indices here would hand the wrong
        // view to a field or fail the cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.zaltatro.composesinger.widgets.lyric.KtvNewLyricView4) bindings[5]
            , (com.zaltatro.composesinger.widgets.KtvThreePointView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        // Slot 0 is always the root, since it has no entry in sViewsWithIds.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view once its tag has been cleared.
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock is the whole rebind here; hasPendingBindings reports
        // false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * A non-zero start value; the constructor's invalidateAll replaces it with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
