/*
 * Shows or hides four image views of a lyric section item from the single isSelected variable. The
 * root layout and the nested RecyclerView are only located and are never updated. setIsSelected
 * sets bit 0x1 and invalidateAll sets bit 0x2, both under the object's lock, and each then
 * requests a rebind. executeBindings takes and clears the bits. When either bit is set, it derives
 * one boolean and passes that same value to ViewVisibility.setVisible for all four views.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class ItemChangeLyricSectionBindingImpl extends ItemChangeLyricSectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView is found by id, in slot 5. Slots 1 to 4 are the image views,
        // including the one without a public field in slot 2, and slot 0 is the root.
        sViewsWithIds.put(R.id.rv_section, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * An image view that has a binding expression but no public field, so only this class updates
     * it.
     */
    @NonNull
    private final com.zaltatro.uilib.widget.imageview.KGUIImageView mboundView2;

    public ItemChangeLyricSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots in the bindings array, indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemChangeLyricSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[1]
            , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[4]
            , (com.zaltatro.composesinger.widgets.PlayerProgressImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.ivBg.setTag(null);
        this.ivEdit.setTag(null);
        this.ivPlay.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView2 = (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Ensures the first pass sets visibility on all four image views before isSelected is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the refresh bit. It falls inside the 0x3 mask, so a full refresh
                // reapplies visibility.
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
        // 25: variable id of "isSelected"
        if (25 == variableId) {
            // Any value that is not a Boolean fails this cast with a ClassCastException.
            setIsSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are told first, and the views change at the next executeBindings.
        notifyPropertyChanged(25);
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
            // Clearing under the lock keeps a bit set by a concurrent setter from being lost.
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        boolean viewVisibilityGoneBooleanFalseBooleanTrue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsSelected = false;

        // For example, setIsSelected(true) leaves 0x1, which passes the 0x3 mask. safeUnbox then
        // gives true, and the negation gives false.
        if ((dirtyFlags & 0x3L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(isSelected)
                    androidxDatabindingViewDataBindingSafeUnboxIsSelected = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(isSelected)
                androidxDatabindingViewDataBindingSafeUnboxIsSelected = !androidxDatabindingViewDataBindingSafeUnboxIsSelected;
                // The value is false only when isSelected is true. Both false and null give true.
                viewVisibilityGoneBooleanFalseBooleanTrue = androidxDatabindingViewDataBindingSafeUnboxIsSelected;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All four views receive the same value, so they always change together.
            ViewVisibility.setVisible(this.ivBg, viewVisibilityGoneBooleanFalseBooleanTrue);
            ViewVisibility.setVisible(this.ivEdit, viewVisibilityGoneBooleanFalseBooleanTrue);
            ViewVisibility.setVisible(this.ivPlay, viewVisibilityGoneBooleanFalseBooleanTrue);
            ViewVisibility.setVisible(this.mboundView2, viewVisibilityGoneBooleanFalseBooleanTrue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSelected
    flag mapping end*/
}
