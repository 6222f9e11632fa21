/*
 * Concrete binding for the fragment_activation_ycy layout. A static id table places toolbar,
 * et_activation_code, tv_activation and tv_order_ycy in slots 1 to 4, and the root LinearLayout
 * fills slot 0 by its tag. The binding declares no variables, so the dirty flags carry only a
 * refresh bit, which executeBindings consumes without updating any view.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentActivationYcyBindingImpl extends FragmentActivationYcyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's slot must equal the index used in the matching cast in the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_activation_code, 2);
        sViewsWithIds.put(R.id.tv_activation, 3);
        sViewsWithIds.put(R.id.tv_order_ycy, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentActivationYcyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentActivationYcyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[1]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText) bindings[2]
            , (com.zaltatro.uilib.widget.textview.KGUITextView) bindings[3]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerAlphaTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root is the only tag-located view, so it is the only view whose tag is cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single refresh bit and requests a rebind.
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
            // Every variable id is rejected, so the method always returns false.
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
            dirtyFlags = mDirtyFlags;
            // The pass ends after clearing the flags, since no expression writes to a view.
            mDirtyFlags = 0;
        }
    }

    /**
     * Begins with all bits set, but invalidateAll in the constructor reduces it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
