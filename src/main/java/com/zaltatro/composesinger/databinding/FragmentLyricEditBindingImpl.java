/*
 * Binds the lyric-edit fragment layout to one boolean, isSoftInputShowing, which controls whether
 * flWriteLyricByAi is shown. The setter raises bit 0x1, and invalidateAll uses 0x2 as a
 * full-refresh bit. executeBindings rewrites the visibility whenever either bit is set.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentLyricEditBindingImpl extends FragmentLyricEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Six views are found by id and placed in slots 2 to 7. flWriteLyricByAi, in slot 1, is
        // absent from this table because it is found by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.nsl_subsection, 3);
        sViewsWithIds.put(R.id.ll_subsection, 4);
        sViewsWithIds.put(R.id.view_space, 5);
        sViewsWithIds.put(R.id.fl_write_lyric_by_ai_content, 6);
        sViewsWithIds.put(R.id.btn_write_lyric_by_ai, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLyricEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root in 0, the tagged view in 1 and the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentLyricEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root and flWriteLyricByAi are the views located by tag, so theirs are the tags
        // cleared.
        this.flWriteLyricByAi.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the refresh bit, one above the variable's own bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 26 is the only id accepted. Its value is cast to boolean, and any other id returns
        // false.
        if (26 == variableId) {
            setIsSoftInputShowing((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, raises bit 0x1 under the lock, notifies property 26 and requests a rebind.
     * The view itself changes only during executeBindings.
     */
    public void setIsSoftInputShowing(@Nullable boolean IsSoftInputShowing) {
        this.mIsSoftInputShowing = IsSoftInputShowing;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setter call made during the pass is kept for
            // the next one.
            mDirtyFlags = 0;
        }
        boolean isSoftInputShowing = mIsSoftInputShowing;

        // Mask 0x3 covers both the variable bit and the refresh bit. On the first pass, flags are
        // 0x2 and the field still holds its default false, so the frame is VISIBLE. After
        // setIsSoftInputShowing(true), flags are 0x1 and the frame becomes GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.flWriteLyricByAi.setVisibility(!isSoftInputShowing ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /**
     * Starts fully set, and the constructor's call to invalidateAll reduces it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
