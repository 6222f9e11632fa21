/*
 * Keeps the title TextView in step with titleText for the bottom sheet item dialog. setVariable
 * routes id 75 to setTitleText, which records the value, raises dirty bit 0x1, notifies property
 * 75 and requests a rebind. executeBindings then copies the flags. If bit 0x1 or the invalidate
 * bit 0x2 is set, it writes the text and hides the title when that text is empty.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class DialogBottomSheetItemBindingImpl extends DialogBottomSheetItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_title has no entry here: slot 1 is filled from the view's binding tag, which the
        // constructor clears after mapping.
        sViewsWithIds.put(R.id.rv_item, 2);
        sViewsWithIds.put(R.id.group_cancel, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogBottomSheetItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogBottomSheetItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh, separate from 0x1, which marks a titleText change; the
                // 0x3 mask in executeBindings catches both.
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
        if (75 == variableId) {
            setTitleText((java.lang.String) variable);
        }
        else {
            // Any other id returns false, so the caller learns that the variable does not belong
            // to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value before setting the flag so the rebind reads the new value. Notifying 75
     * lets listeners on this binding see the change.
     */
    public void setTitleText(@Nullable java.lang.String TitleText) {
        this.mTitleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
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
        java.lang.String titleText = mTitleText;

        // Example: setTitleText("Pick one") sets the flags to 0x1, and 0x1 & 0x3 is nonzero, so
        // the title shows that text and becomes VISIBLE. With null or "" the text is cleared and
        // the view becomes GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleText);
            this.tvTitle.setVisibility(!android.text.TextUtils.isEmpty(titleText) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
