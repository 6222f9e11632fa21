/*
 * Copies one suggestion string into a TextView held inside a FrameLayout root. setText stores the
 * string and sets bit 0x1, and invalidateAll sets bit 0x2; both then request a rebind.
 * executeBindings snapshots and clears the flags under this object's lock and writes the text when
 * either bit was set. Because the string is stored before the lock is taken, a pass that sees bit
 * 0x1 also sees the new text.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemSearchSuggestionBindingImpl extends ItemSearchSuggestionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The root FrameLayout is kept only so its tag can be cleared; no expression writes to it.
     */
    @NonNull
    private final FrameLayout mboundView0;

    public ItemSearchSuggestionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 holds the root frame and 1 the text view, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemSearchSuggestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing both tags removes the markers mapBindings used to find the views.
        this.mboundView0.setTag(null);
        this.tvText.setTag(null);
        setRootTag(root);
        // Makes sure the first pass runs even when setText is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, since 0x1 and 0x2 lead to the same write through the
                // 0x3 mask.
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
        // 73 is the id this class uses for the text variable, the same one setText passes to
        // notifyPropertyChanged; other ids return false.
        if (73 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered on this binding hear of the change before the rebind is requested.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared. A value set meanwhile is either shown now or raises a
        // bit for another pass.
        java.lang.String text = mText;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null string leaves tvText empty.
            TextViewBindingAdapter.setText(this.tvText, text);
        }
    }
    /**
     * Starts as all ones and is narrowed to 0x2 by invalidateAll in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
