/*
 * Binds one KTV production row. The entity's name and add time go into two TextViews, and a
 * separate operation string goes into a third. setKtvProduction and setOperationText store the
 * value, set their own dirty bit, notify property listeners and request a rebind. executeBindings
 * then updates only the views whose bits are set. Bit 0x4 is the invalidate-all bit, and the
 * constructor sets it, so the first pass fills every text view.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class ItemKtvProductionBindingImpl extends ItemKtvProductionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the header image has a plain id entry, and it takes slot 4. Slots 1 to 3 are the
        // text views with expressions, which mapBindings fills from the views' tags.
        sViewsWithIds.put(R.id.iv_header, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemKtvProductionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and four child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemKtvProductionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that mapBindings used to place these views, freeing them once the slots
        // are assigned.
        this.tvName.setTag(null);
        this.tvOperate.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit. It sits inside both masks in executeBindings
                // (0x5 and 0x6), so every text is rewritten.
                mDirtyFlags = 0x4L;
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
        // Each id routes to its typed setter, which does the flagging and notification. Any other
        // id returns false without touching state.
        if (29 == variableId) {
            setKtvProduction((com.zaltatro.composesinger.vo.KtvProductionEntity) variable);
        }
        else if (37 == variableId) {
            // A value that is not a String throws ClassCastException here, before anything is
            // stored.
            setOperationText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setKtvProduction(@Nullable com.zaltatro.composesinger.vo.KtvProductionEntity KtvProduction) {
        this.mKtvProduction = KtvProduction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable matches, so observers of this property are notified
        // after the new entity is in place.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public void setOperationText(@Nullable java.lang.String OperationText) {
        this.mOperationText = OperationText;
        synchronized(this) {
            // Bit 0x2 belongs to the operation text and is separate from the entity's 0x1, so
            // changing the text does not rewrite the name and time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, then reads the fields outside it. A setter
        // that runs in between sets its bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zaltatro.composesinger.vo.KtvProductionEntity ktvProduction = mKtvProduction;
        java.lang.String operationText = mOperationText;

        // 0x5 joins the entity bit (0x1) and the full bit (0x4). For example, flags 0x2 from
        // setOperationText give 0x2 & 0x5 = 0, so the name and time are left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null entity passes null text instead of calling a getter, so clearing the row does
            // not throw.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, ktvProduction == null ? null : ktvProduction.getName());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, ktvProduction == null ? null : ktvProduction.getAddTime());
        }

        // 0x6 joins the operation bit (0x2) and the full bit (0x4). Flags 0x1 alone give 0x1 & 0x6
        // = 0, so tvOperate is skipped when only the entity changed.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOperate, operationText);
        }
    }

    /**
     * Starts all-ones, then drops to 0x4 in the constructor through invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
