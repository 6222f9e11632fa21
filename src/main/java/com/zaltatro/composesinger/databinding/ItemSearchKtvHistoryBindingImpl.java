/*
 * Shows one search history string in the layout's root text view. setItem stores the string and
 * sets bit 0x1, and invalidateAll sets bit 0x2; both then request a rebind. executeBindings takes
 * and clears the flags under this object's lock and, when bit 0x1 or 0x2 was set, writes the
 * current string to tvSearchHistory. Storing the string before locking lets any pass that sees bit
 * 0x1 also see the new value.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public class ItemSearchKtvHistoryBindingImpl extends ItemSearchKtvHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemSearchKtvHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot, which holds the root text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemSearchKtvHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MissingCornerTextView) bindings[0]
            );
        // Clears the marker tag that mapBindings used to locate the view.
        this.tvSearchHistory.setTag(null);
        setRootTag(root);
        // Guarantees one pass that applies the current item, even a null one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone suffices, since executeBindings tests 0x1 and 0x2 together.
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
        // 27 is the id this class uses for the item variable, matching the one setItem passes to
        // notifyPropertyChanged; any other id is rejected with false.
        if (27 == variableId) {
            setItem((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable String Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered on this binding are told of the change before the rebind is
        // requested.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observed field ever calls this method.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so a value set concurrently either appears now or
        // causes another pass.
        java.lang.String item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null item results in empty text on the view.
            TextViewBindingAdapter.setText(this.tvSearchHistory, item);
        }
    }
    /**
     * Narrowed to 0x2 by the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
