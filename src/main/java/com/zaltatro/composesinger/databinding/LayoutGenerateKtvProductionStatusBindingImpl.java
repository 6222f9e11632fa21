/*
 * Maps the inflated views into the fields, tracks pending work in a bit mask of dirty flags, and
 * on each binding pass turns mGenerateStatus into the close icon's visibility and the cancel text.
 * setGenerateStatus or invalidateAll sets a bit and requests a rebind. executeBindings later
 * snapshots and clears the bits under the lock, and writes the views only when bit 0x1 or 0x2 was
 * set.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class LayoutGenerateKtvProductionStatusBindingImpl extends LayoutGenerateKtvProductionStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id take slots 3 to 5 of the bindings array; slots 0 to 2 hold the root,
        // the cancel text and the close icon, the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_generate_header, 3);
        sViewsWithIds.put(R.id.tv_generate_song_name, 4);
        sViewsWithIds.put(R.id.tv_generate_progress, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutGenerateKtvProductionStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutGenerateKtvProductionStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Tags on the bound views are cleared once they are mapped, and setRootTag then links the
        // root view back to this binding.
        this.ivClose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCancelGenerate.setTag(null);
        setRootTag(root);
        // Forces a first pass while the status is still 0, which is neither 1 nor 3, so setShown
        // gets false for the close icon and the retry string is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means recompute everything; plain assignment drops other bits, because
                // 0x2 alone already triggers the whole pass.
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
        // The same id goes to notifyPropertyChanged in the setter. The int cast unboxes the
        // Object, so null throws NullPointerException and a non-Integer throws ClassCastException.
        if (18 == variableId) {
            setGenerateStatus((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGenerateStatus(int GenerateStatus) {
        this.mGenerateStatus = GenerateStatus;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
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
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean ivCloseGETransformIntToTRUE = false;
        java.lang.String tvCancelGenerateAndroidStringStatusGenerateProductionRetryTvCancelGenerateAndroidStringStatusCancel = null;
        boolean generateStatusEqual3 = false;
        boolean generateStatusEqual1 = false;
        int generateStatus = mGenerateStatus;

        // Example: status 1 gives false for the icon and the cancel string; status 3 gives true
        // and the retry string; any other value, such as 2, gives false and the retry string.
        if ((dirtyFlags & 0x3L) != 0) {

                // read generateStatus == 3
                generateStatusEqual3 = (generateStatus) == (3);
                // read generateStatus == 1
                generateStatusEqual1 = (generateStatus) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(generateStatusEqual1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // ivClose visibility follows generateStatus == 3
                ivCloseGETransformIntToTRUE = ((generateStatusEqual3) ? (true) : (false));
                // read (generateStatus == 1) ? @string/cancel : @string/generate_production_retry
                tvCancelGenerateAndroidStringStatusGenerateProductionRetryTvCancelGenerateAndroidStringStatusCancel = ((generateStatusEqual1) ? (tvCancelGenerate.getResources().getString(R.string.cancel)) : (tvCancelGenerate.getResources().getString(R.string.generate_production_retry)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
                ViewVisibility.setShown(this.ivClose, ivCloseGETransformIntToTRUE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCancelGenerate, tvCancelGenerateAndroidStringStatusGenerateProductionRetryTvCancelGenerateAndroidStringStatusCancel);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
