/*
 * Fills the KTV production layout from its bindable values: mTitle becomes the toolbar's centre
 * text, and mShowGenerateStatus shows or hides the root of the included generate-status layout
 * through ViewVisibility.setVisible. Setters and observable callbacks record bits in mDirtyFlags
 * and request a rebind. executeBindings later takes those bits and updates only the affected
 * views, then runs the included binding's own pass.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class FragmentKtvProductionBindingImpl extends FragmentKtvProductionBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root, 1 is the toolbar found by its binding tag, 2 is the included
        // status layout placed under the root, and 3 and 4 come from sViewsWithIds.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_generate_ktv_production_status"},
            new int[] {2},
            new int[] {com.zaltatro.composesinger.R.layout.layout_generate_ktv_production_status});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.rv_ktv_production, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // 0x1L included status layout, 0x2L showGenerateStatus, 0x8L title, 0x10L full rebind
    private long mDirtyFlags = -1L;

    public FragmentKtvProductionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentKtvProductionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the included binding and 1 for showGenerateStatus, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText) bindings[3]
            , (com.zaltatro.composesinger.databinding.LayoutGenerateKtvProductionStatusBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[1]
            );
        setContainedBinding(this.layoutGenerateStatus);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The toolbar takes bound text, so the tag that located it is cleared once it is stored.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x10 bit is in both masks in executeBindings (0x12 and 0x18), so the next
                // pass sets both the status visibility and the title.
                mDirtyFlags = 0x10L;
        }
        layoutGenerateStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutGenerateStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            // The Object is cast to Integer and then unboxed to int, so passing null for this id
            // throws a NullPointerException.
            setGenerateStatus((Integer) variable);
        }
        else if (74 == variableId) {
            setTitle((String) variable);
        }
        else if (56 == variableId) {
            setShowGenerateStatus((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGenerateStatus(int GenerateStatus) {
        this.mGenerateStatus = GenerateStatus;
    }
    @Override
    public void setTitle(@Nullable String Title) {
        // The title is a plain String with no registration, so only this setter can mark it dirty;
        // changing the string elsewhere has no effect on the view.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Override
    public void setShowGenerateStatus(@Nullable ObservableBoolean ShowGenerateStatus) {
        // Slot 1 ties the new observable to onFieldChange case 1; passing null only drops the old
        // listener.
        updateRegistration(1, ShowGenerateStatus);
        this.mShowGenerateStatus = ShowGenerateStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutGenerateStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutGenerateStatus((com.zaltatro.composesinger.databinding.LayoutGenerateKtvProductionStatusBinding) object, fieldId);
            case 1 :
                return onChangeShowGenerateStatus((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutGenerateStatus(com.zaltatro.composesinger.databinding.LayoutGenerateKtvProductionStatusBinding LayoutGenerateStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowGenerateStatus(ObservableBoolean ShowGenerateStatus, int fieldId) {
        // fieldId 0 is what an ObservableBoolean reports on set(); no other id marks the flag
        // dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps changes made during this pass for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        boolean showGenerateStatusGet = false;
        ObservableBoolean showGenerateStatus = mShowGenerateStatus;

        // 0x12 is 0x2 | 0x10. Example: right after construction the flags are 0x10 and no
        // observable is set, so showGenerateStatusGet stays false and the status layout is hidden.
        // Because 0x18 also matches, setCenterText is called with a null title.
        if ((dirtyFlags & 0x12L) != 0) {
                if (showGenerateStatus != null) {
                    showGenerateStatusGet = showGenerateStatus.get();
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ViewVisibility.setVisible(this.layoutGenerateStatus.getRoot(), showGenerateStatusGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.toolbar.setCenterText(title);
        }
        // Applies the included status binding's pending changes in the same pass as this one.
        executeBindingsOn(layoutGenerateStatus);
    }
}
