/*
 * Concrete binding for the rhyme tab item, whose one TextView is also the root view. It has no
 * variables or expressions, so executeBindings only clears the dirty flags. invalidateAll,
 * including the call in the constructor, therefore only schedules a pass that writes nothing.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemRhymeTabViewBindingImpl extends ItemRhymeTabViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The layout has no view that is located by id alone; its single view is the root.
        sViewsWithIds = null;
    }

    public ItemRhymeTabViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, filled with the root TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemRhymeTabViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[0]
            );
        // Removes the marker tag that mapBindings used to find the view.
        this.tvTabText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because no variable bit shares the mask.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written. Clearing the flags is what makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start value is replaced by invalidateAll in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
