/*
 * Turns three observable inputs into view visibility: a boolean for an empty history, a boolean
 * for showing the included status layout, and an integer status. Each setter or change callback
 * sets one bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears the
 * bits under the lock and updates only the views whose mask is hit. Bit 0x8 is set by
 * invalidateAll to force every view to refresh. The included status binding is invalidated,
 * queried and executed along with this one, so both always rebind together.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentSearchKtvProductionBindingImpl extends FragmentSearchKtvProductionBinding {

    /**
     * Slot table for mapBindings: the root view at slot 0 includes the status layout, whose
     * binding fills slot 5.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with no expressions that are still exposed as fields; they are found by ID and placed
     * in slots 6 to 8.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"layout_generate_ktv_production_status"},
            new int[] {5},
            new int[] {R.layout.layout_generate_ktv_production_status});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 6);
        sViewsWithIds.put(R.id.tv_cancel, 7);
        sViewsWithIds.put(R.id.rv_search_suggestion, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSearchKtvProductionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a nine-slot array: slots 1 to 4 hold the tagged
        // views whose visibility is bound, slot 5 the included binding, and slots 6 to 8 the views
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSearchKtvProductionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields, matching the registration IDs 0, 1 and 2
        // used by the three setters.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.zaltatro.composesinger.databinding.LayoutGenerateKtvProductionStatusBinding) bindings[5]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        // Ties the included binding to this one, so a rebind requested by the included layout is
        // routed here.
        setContainedBinding(this.layoutGenerateStatus);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags now that the views have been mapped into fields.
        this.mboundView0.setTag(null);
        this.ivDelete.setTag(null);
        this.rvKtvProduction.setTag(null);
        this.rvSearchHistory.setTag(null);
        this.tvSearchHistory.setTag(null);
        setRootTag(root);
        // Field initialisers run before this body, so mDirtyFlags starts as all ones and is then
        // narrowed here to the single full-refresh bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: pending single-input bits can be dropped because 0x8 is
                // part of every mask in executeBindings.
                mDirtyFlags = 0x8L;
        }
        layoutGenerateStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work in either this binding or the included one makes the result true.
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
        if (20 == variableId) {
            setHistoryEmpty((androidx.databinding.ObservableBoolean) variable);
        }
        else if (56 == variableId) {
            setShowGenerateStatus((androidx.databinding.ObservableBoolean) variable);
        }
        else if (65 == variableId) {
            setShowStatus((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHistoryEmpty(@Nullable androidx.databinding.ObservableBoolean HistoryEmpty) {
        // Registers the observable as local field 0, so a later change inside it reaches
        // onFieldChange with that ID and sets bit 0x1 again.
        updateRegistration(0, HistoryEmpty);
        this.mHistoryEmpty = HistoryEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void setShowGenerateStatus(@Nullable androidx.databinding.ObservableBoolean ShowGenerateStatus) {
        // Same pattern as setHistoryEmpty, with local field 1 and bit 0x2.
        updateRegistration(1, ShowGenerateStatus);
        this.mShowGenerateStatus = ShowGenerateStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    public void setShowStatus(@Nullable androidx.databinding.ObservableInt ShowStatus) {
        // Local field 2 and bit 0x4; a null value reads as 0 in executeBindings, which hides both
        // the history views and the production list.
        updateRegistration(2, ShowStatus);
        this.mShowStatus = ShowStatus;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutGenerateStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the registration ID given in the setters; an unknown ID returns false, so
        // no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeHistoryEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeShowGenerateStatus((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeShowStatus((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHistoryEmpty(androidx.databinding.ObservableBoolean HistoryEmpty, int fieldId) {
        // Only a change reported with field ID 0 marks the bit; any other field ID is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowGenerateStatus(androidx.databinding.ObservableBoolean ShowGenerateStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowStatus(androidx.databinding.ObservableInt ShowStatus, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean historyEmpty = mHistoryEmpty;
        // A null observable reads as false or 0 in the checks below.
        boolean historyEmptyGet = false;
        if (historyEmpty != null) {
            historyEmptyGet = historyEmpty.get();
        }
        androidx.databinding.ObservableBoolean showGenerateStatus = mShowGenerateStatus;
        boolean showGenerateStatusGet = false;
        if (showGenerateStatus != null) {
            showGenerateStatusGet = showGenerateStatus.get();
        }
        androidx.databinding.ObservableInt showStatus = mShowStatus;
        int showStatusGet = 0;
        if (showStatus != null) {
            showStatusGet = showStatus.get();
        }

        // 0xd is bits 0x8, 0x4 and 0x1, so the history views depend on the status and the
        // history-empty flag. Example: status 1 with a non-empty history shows all three; status 1
        // with an empty history, or status 0 or 2, sets them to GONE.
        if ((dirtyFlags & 0xdL) != 0) {
            this.tvSearchHistory.setVisibility(showStatusGet == 1 && !historyEmptyGet ? android.view.View.VISIBLE : android.view.View.GONE);
            this.ivDelete.setVisibility(showStatusGet == 1 && !historyEmptyGet ? android.view.View.VISIBLE : android.view.View.GONE);
            this.rvSearchHistory.setVisibility(showStatusGet == 1 && !historyEmptyGet ? android.view.View.VISIBLE : android.view.View.GONE);
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // 0xc is 0x8 plus 0x4. The list shows for any status of 2 or more (2 or 3 visible, 0
            // or 1 gone), so it is never visible together with the history views, which need
            // exactly 1.
            this.rvKtvProduction.setVisibility(showStatusGet >= 2 ? android.view.View.VISIBLE : android.view.View.GONE);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // 0xa is 0x8 plus 0x2; only the generate-status flag decides this, whatever the status
            // integer is.
            this.layoutGenerateStatus.getRoot().setVisibility(showGenerateStatusGet ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // Runs the included binding's own pending work on every pass, whatever the flags were.
        executeBindingsOn(layoutGenerateStatus);
    }

    /**
     * Bit layout: 0x1 history empty, 0x2 generate-status flag, 0x4 status integer, 0x8 full
     * refresh.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
