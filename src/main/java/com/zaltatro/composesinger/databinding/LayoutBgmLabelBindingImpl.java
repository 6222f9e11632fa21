/*
 * Applies labelColor and labelText to tvLabel, which is itself the layout's root, so the bindings
 * array has one slot and needs no id map. Each setter stores its value, raises its own dirty bit
 * (0x1 for colour, 0x2 for text) and schedules a rebind; invalidateAll raises 0x4, which stands
 * for both. executeBindings clears the flags under the lock and updates only the properties whose
 * bits are set.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class LayoutBgmLabelBindingImpl extends LayoutBgmLabelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public LayoutBgmLabelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayoutBgmLabelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[0]
            );
        // tvLabel is the root and was found by its layout tag, which is cleared before setRootTag
        // stores this binding on the view.
        this.tvLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 30 and 31 match the ids the setters pass to notifyPropertyChanged; any other id returns
        // false without touching the label.
        if (30 == variableId) {
            setLabelColor((java.lang.Integer) variable);
        }
        else if (31 == variableId) {
            setLabelText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLabelColor(@Nullable java.lang.Integer LabelColor) {
        this.mLabelColor = LabelColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public void setLabelText(@Nullable java.lang.String LabelText) {
        this.mLabelText = LabelText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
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
            mDirtyFlags = 0;
        }
        java.lang.Integer labelColor = mLabelColor;
        java.lang.String labelText = mLabelText;

        // 0x6 is the text bit 0x2 plus the whole-refresh bit 0x4. After only setLabelColor the
        // flags are 0x1, and 0x1 & 0x6 = 0, so the text is not set again.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, labelText);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // A null colour skips setTextColor, so the label keeps its previous colour instead of
            // failing when null is unboxed to int.
            if (labelColor != null) {
                this.tvLabel.setTextColor(labelColor);
            }
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
