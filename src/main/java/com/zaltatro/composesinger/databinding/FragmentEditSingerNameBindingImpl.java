/*
 * Binds the edit-singer-name layout, which has no bindable variables. The constructor finds the
 * toolbar, the ClearEditText and the tips TextView by their ids and passes them to the base class.
 * It then schedules one pass, and that pass only resets the dirty flag.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class FragmentEditSingerNameBindingImpl extends FragmentEditSingerNameBinding {

    /**
     * A null sIncludes means no included layouts; sViewsWithIds maps each view id to its slot in
     * the array that mapBindings returns, with slot 0 kept for the root.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_singer_name, 2);
        sViewsWithIds.put(R.id.tv_tips, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // 0x1L requests a full rebind
    private long mDirtyFlags = -1L;

    public FragmentEditSingerNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 4 slots: the root plus the three views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEditSingerNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.ClearEditText) bindings[2]
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root carried a tag only so the lookup could find it; clearing it leaves the view's
        // tag free once binding is set up.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with the full-rebind bit, so hasPendingBindings keeps
                // returning true until executeBindings has run.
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
            // No view takes a value from an expression, so a pass has nothing to update and only
            // clears the flag; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
