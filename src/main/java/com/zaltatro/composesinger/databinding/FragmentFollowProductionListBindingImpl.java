/*
 * Drives the follow-production-list layout from two ObservableBoolean flags: showProductionList
 * shows or hides the SmartRefreshLayout, and showFollowList shows or hides the root of the
 * included empty-state layout, both through ViewVisibility.setVisible. Setters and observable
 * change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, and updates only the views whose bits are set. The
 * included binding is invalidated, checked for pending work, given the lifecycle owner and run
 * together with this binding.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class FragmentFollowProductionListBindingImpl extends FragmentFollowProductionListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include entry states that layout_follow_production_list_empty, placed directly under
        // the root (index 0), fills slot 2. Slots 3 and 4 come from sViewsWithIds, and slot 1,
        // refreshProduction, is found by its binding tag.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_follow_production_list_empty"},
            new int[] {2},
            new int[] {com.zaltatro.composesinger.R.layout.layout_follow_production_list_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_header, 3);
        sViewsWithIds.put(R.id.rv_production, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // 0x1L showProductionList, 0x2L included empty layout, 0x4L showFollowList, 0x8L full rebind
    private long mDirtyFlags = -1L;

    public FragmentFollowProductionListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentFollowProductionListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 for showProductionList, 1 for the included binding and 2 for
        // showFollowList, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (com.zaltatro.composesinger.databinding.LayoutFollowProductionListEmptyBinding) bindings[2]
            , (com.zaltatro.composesinger.widgets.GSingerRefreshHeader) bindings[3]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // Links the included binding to this one as its container before the first pass is
        // scheduled.
        setContainedBinding(this.layoutFollowProductionListEmpty);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshProduction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit; both masks in executeBindings contain 0x8, so the
                // next pass refreshes both visibilities.
                mDirtyFlags = 0x8L;
        }
        // The included binding keeps its own dirty flags, so it must be invalidated on its own to
        // redraw in the same pass.
        layoutFollowProductionListEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when either this binding or the included one has unapplied changes.
        if (layoutFollowProductionListEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id makes this return false, which tells the caller that the variable does not
        // belong to this layout.
        if (63 == variableId) {
            setShowProductionList((ObservableBoolean) variable);
        }
        else if (55 == variableId) {
            setShowFollowList((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowProductionList(@Nullable ObservableBoolean ShowProductionList) {
        // Slot 0 stops listening to the previous observable and listens to the new one, so its
        // later set() calls reach onFieldChange case 0; passing null only removes the listener.
        updateRegistration(0, ShowProductionList);
        this.mShowProductionList = ShowProductionList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    @Override
    public void setShowFollowList(@Nullable ObservableBoolean ShowFollowList) {
        updateRegistration(2, ShowFollowList);
        this.mShowFollowList = ShowFollowList;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutFollowProductionListEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true means a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeShowProductionList((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeLayoutFollowProductionListEmpty((com.zaltatro.composesinger.databinding.LayoutFollowProductionListEmptyBinding) object, fieldId);
            case 2 :
                return onChangeShowFollowList((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowProductionList(ObservableBoolean ShowProductionList, int fieldId) {
        // An ObservableBoolean reports a set() with fieldId 0, so only that id marks the flag
        // dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutFollowProductionListEmpty(com.zaltatro.composesinger.databinding.LayoutFollowProductionListEmptyBinding LayoutFollowProductionListEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowFollowList(ObservableBoolean ShowFollowList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits for the next pass, and those bits are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showProductionListGet = false;
        ObservableBoolean showProductionList = mShowProductionList;
        boolean showFollowListGet = false;
        ObservableBoolean showFollowList = mShowFollowList;

        // 0x9 is 0x1 | 0x8, so the value is read after its own change or a full rebind. Example: a
        // new binding with no showProductionList set has flags 0x8, showProductionListGet stays
        // false, and refreshProduction is set not visible.
        if ((dirtyFlags & 0x9L) != 0) {
                if (showProductionList != null) {
                    showProductionListGet = showProductionList.get();
                }
        }
        // 0xc is 0x4 | 0x8; a null showFollowList leaves showFollowListGet false, so the
        // empty-state root is set not visible.
        if ((dirtyFlags & 0xcL) != 0) {
                if (showFollowList != null) {
                    showFollowListGet = showFollowList.get();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewVisibility.setVisible(this.layoutFollowProductionListEmpty.getRoot(), showFollowListGet);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewVisibility.setVisible(this.refreshProduction, showProductionListGet);
        }
        // Runs the included binding's pending pass right after this one, so an invalidation of the
        // child is applied in the same pass.
        executeBindingsOn(layoutFollowProductionListEmpty);
    }
}
