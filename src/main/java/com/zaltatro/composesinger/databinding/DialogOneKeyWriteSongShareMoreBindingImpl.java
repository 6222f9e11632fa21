/*
 * Concrete binding for the share-more dialog layout: mapBindings fills a nine-slot array from the
 * id map, the constructor casts those slots into the parent's view fields, and one dirty-flag word
 * records whether a bind pass is pending. Nothing is bound from variables, so executeBindings just
 * clears the flags, and the views keep whatever the layout or calling code sets on them.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class DialogOneKeyWriteSongShareMoreBindingImpl extends DialogOneKeyWriteSongShareMoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root ConstraintLayout, so the eight ids take slots 1 to 8 and mapBindings
        // needs 9 in total.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_one_key_copy_link, 2);
        sViewsWithIds.put(R.id.tv_one_key_copy_link, 3);
        sViewsWithIds.put(R.id.iv_one_key_qq_zone, 4);
        sViewsWithIds.put(R.id.tv_one_key_qq_zone, 5);
        sViewsWithIds.put(R.id.iv_one_key_download_video, 6);
        sViewsWithIds.put(R.id.tv_one_key_video, 7);
        sViewsWithIds.put(R.id.tv_cancel, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogOneKeyWriteSongShareMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogOneKeyWriteSongShareMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts reorder slots into the parent's alphabetical parameters: bindings[2] is
        // iv_one_key_copy_link, bindings[6] is iv_one_key_download_video and bindings[1] is
        // tv_title.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the pending flag and schedules a rebind, so the first pass runs even though there
        // is nothing to bind.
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
            // Reports true from construction until the first executeBindings, since the flag word
            // starts as all ones and invalidateAll then sets 0x1.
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
            mDirtyFlags = 0;
        }
    }
    // 0x1L is set by invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
