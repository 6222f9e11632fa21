/*
 * Binds the empty-state layout, which has no variables, so the binding's only work is finding the
 * views once. The constructor locates the views by id through sViewsWithIds and hands them to the
 * parent constructor. setVariable refuses every id, and executeBindings only clears the dirty bit,
 * so a rebind never changes any view.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class LayoutFollowProductionListEmptyBindingImpl extends LayoutFollowProductionListEmptyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings fills, with slot 0 kept for the
        // root. For example, R.id.tv_empty goes to slot 1, and bindings[1] becomes tvEmpty. A new
        // view needs a free slot here, a larger count in mapBindings and a matching super
        // argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_empty, 1);
        sViewsWithIds.put(R.id.tv_change_follow_user, 2);
        sViewsWithIds.put(R.id.rv_recommend_follow_user, 3);
        sViewsWithIds.put(R.id.tv_to_glance_over, 4);
        sViewsWithIds.put(R.id.iv_to_glance_over, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutFollowProductionListEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutFollowProductionListEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root carries a layout tag to clear; the other views were found by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single bit 0x1 so hasPendingBindings reports true until the first rebind clears
        // it.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Always false: the layout declares no variables.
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
        synchronized(this) {
            // Clearing the flags is the whole rebind here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
