/*
 * Concrete binding for the add-KTV-production screen: it finds the views, keeps a 4-bit dirty mask
 * and on each rebind writes only the views whose inputs changed. Setters and observable callbacks
 * set bits under a lock and request a rebind; executeBindings later takes the mask and clears it
 * in one step, then recomputes. Bit 0x1 is the showEmpty flag, 0x2 the production count, 0x4 the
 * tips string and 0x8 a full refresh, so each view tests its own bit together with 0x8. The two
 * observables are registered as local fields 0 and 1, and their changes arrive through
 * onFieldChange.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class FragmentAddKtvProductionBindingImpl extends FragmentAddKtvProductionBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives views that have an id but no binding expression fixed slots 4 and 5 in the array
        // mapBindings returns; slots 0 to 3 hold the root and the three bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_ktv_production, 4);
        sViewsWithIds.put(R.id.tv_to_ktv, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAddKtvProductionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 6-slot array, which the private constructor
        // then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAddKtvProductionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observable slots 0 (showEmpty) and 1 (productionCount) used by
        // updateRegistration.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags by which mapBindings found these views, so later lookups are not
        // confused by them.
        this.mboundView0.setTag(null);
        this.tvEnsure.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTitleTips.setTag(null);
        setRootTag(root);
        // Sets only the full-refresh bit, which forces every view to be written on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone already matches every mask tested in
                // executeBindings.
                mDirtyFlags = 0x8L;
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
        if (54 == variableId) {
            setShowEmpty((androidx.databinding.ObservableBoolean) variable);
        }
        else if (41 == variableId) {
            setProductionCount((androidx.databinding.ObservableInt) variable);
        }
        else if (1 == variableId) {
            setAddProductionTips((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowEmpty(@Nullable androidx.databinding.ObservableBoolean ShowEmpty) {
        // Moves the listener from the old observable to the new one in slot 0, so later set calls
        // on it mark bit 0x1; null just drops the registration.
        updateRegistration(0, ShowEmpty);
        this.mShowEmpty = ShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setProductionCount(@Nullable androidx.databinding.ObservableInt ProductionCount) {
        updateRegistration(1, ProductionCount);
        this.mProductionCount = ProductionCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setAddProductionTips(@Nullable java.lang.String AddProductionTips) {
        // A plain String, so no registration is needed; only the flag and the rebind request
        // notify the binding.
        this.mAddProductionTips = AddProductionTips;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes change callbacks by registration slot; a slot with no handler returns false,
        // meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeShowEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeProductionCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowEmpty(androidx.databinding.ObservableBoolean ShowEmpty, int fieldId) {
        // Observable fields report a change of their whole value with fieldId 0; any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProductionCount(androidx.databinding.ObservableInt ProductionCount, int fieldId) {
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
        // Copies and zeroes the mask under the lock, so a change during this pass sets fresh bits
        // for the next one instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean showEmpty = mShowEmpty;
        androidx.databinding.ObservableInt productionCount = mProductionCount;
        java.lang.String addProductionTips = mAddProductionTips;
        boolean showEmptyGet = false;
        int productionCountGet = 0;
        java.lang.String tvTitleAndroidStringApplyVirtualSingerAddProduction = null;
        java.lang.String productionCountJavaLangString = null;

        // Mask 0x9 is showEmpty or full refresh. A null showEmpty leaves showEmptyGet at false.
        if ((dirtyFlags & 0x9L) != 0) {



                if (showEmpty != null) {
                    // read showEmpty.get()
                    showEmptyGet = showEmpty.get();
                }
        }
        // Mask 0xa is productionCount or full refresh. The title is the resource string plus the
        // count in parentheses; with a count of 3 it ends in "(3)", and a null observable gives
        // "(0)".
        if ((dirtyFlags & 0xaL) != 0) {



                    // read tvTitle.getResources().getString(R.string.apply_virtual_singer_add_production)
                    tvTitleAndroidStringApplyVirtualSingerAddProduction = tvTitle.getResources().getString(R.string.apply_virtual_singer_add_production);
                if (productionCount != null) {
                    // read productionCount.get()
                    productionCountGet = productionCount.get();
                }


                // read String.valueOf(productionCount.get())
                productionCountJavaLangString = String.valueOf(productionCountGet);


                // read tvTitle.getResources().getString(R.string.apply_virtual_singer_add_production) + "(" + String.valueOf(productionCount.get())
                tvTitleAndroidStringApplyVirtualSingerAddProduction = tvTitleAndroidStringApplyVirtualSingerAddProduction + "(" + productionCountJavaLangString;


                // read tvTitle.getResources().getString(R.string.apply_virtual_singer_add_production) + "(" + String.valueOf(productionCount.get()) + ")"
                tvTitleAndroidStringApplyVirtualSingerAddProduction = tvTitleAndroidStringApplyVirtualSingerAddProduction + ")";
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Passes the unwrapped flag to ViewVisibility.setGone for the confirm button.
            ViewVisibility.setGone(this.tvEnsure, showEmptyGet);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, tvTitleAndroidStringApplyVirtualSingerAddProduction);
        }
        // Mask 0xc is the tips string or full refresh; a null string is passed straight to
        // setText.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleTips, addProductionTips);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showEmpty
        flag 1 (0x2L): productionCount
        flag 2 (0x4L): addProductionTips
        flag 3 (0x8L): null
    flag mapping end*/
}
