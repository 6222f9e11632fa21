package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

/**
 * Binds a one-view row whose root is the item TextView. setVariable routes its single accepted id
 * to setItem, which stores the text, sets bit 0x1, notifies listeners and requests a rebind.
 * executeBindings takes and clears the flags under the object's lock, then writes mItem into
 * tvItem if either the item bit or the full bit 0x2 is set.
 */
public class ItemLyricSmartAssociateBindingImpl extends ItemLyricSmartAssociateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id table is needed: the root is the only view, and it has an expression, so
        // mapBindings finds it by tag.
        sViewsWithIds = null;
    }

    public ItemLyricSmartAssociateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the slot count, which here is just the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemLyricSmartAssociateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        // Clears the tag mapBindings read to find the view, once it is stored.
        this.tvItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full bit only. 0x2 & 0x3 is nonzero, so the item text is written on the
                // next pass.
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
        // A value that is not a String throws ClassCastException before mItem is assigned.
        if (27 == variableId) {
            setItem((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable java.lang.String Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The notification uses the same id that setVariable matches, and it fires after the field
        // has been written.
        notifyPropertyChanged(27);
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
            // Reading and zeroing under the lock keeps a concurrent setItem's bit for a later
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String item = mItem;

        // Masks both bits. Example: 0x1 from setItem or 0x2 from invalidateAll both pass, while 0
        // skips the write.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItem, item);
        }
    }

    /**
     * Reset to 0x2 by invalidateAll before the first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
