/*
 * Binds one KTV production list row. Three values (a KtvProductionEntity, a show-check flag and an
 * add-time string) are stored by their setters. Each setter marks a bit in mDirtyFlags and
 * schedules a rebind, and executeBindings later reads the bits and pushes only the affected values
 * into the checkbox and text views. The constructor maps the inflated layout into a seven-slot
 * array, hands the views to ItemMyKtvProductionBinding by position and calls invalidateAll, so the
 * first pass writes every bound view. The setters and executeBindings share mDirtyFlags under the
 * object's lock.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class ItemMyKtvProductionBindingImpl extends ItemMyKtvProductionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views 5 and 6 have no binding expression and are found by id. Slots 0 to 4 come from the
        // layout's tags, which is why only those five views get setTag(null) in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_header, 5);
        sViewsWithIds.put(R.id.iv_play, 6);
    }

    public ItemMyKtvProductionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 7 slots, one for each view index used in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMyKtvProductionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array positions must follow the superclass constructor's parameter order: slot 4 is the
        // checkbox and slot 0 the root ConstraintLayout. The 0 is the count of observed local
        // fields, which matches onFieldChange ignoring every field.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (com.zaltatro.composesinger.widgets.PlayerProgressImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.cbSelected.setTag(null);
        this.container.setTag(null);
        this.tvName.setTag(null);
        this.tvSourceLabel.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings writes all views before any
        // setter has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means refresh everything, and every mask in executeBindings (0x9, 0xa,
                // 0xc) contains it. Assigning instead of OR-ing also drops the all-ones initial
                // value.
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
        // Ids are the same numbers each setter passes to notifyPropertyChanged. An unknown id
        // changes nothing and returns false. A null for id 51 throws when unboxed to boolean.
        boolean variableSet = true;
        if (29 == variableId) {
            setKtvProduction((com.zaltatro.composesinger.vo.KtvProductionEntity) variable);
        }
        else if (51 == variableId) {
            setShowCheck((boolean) variable);
        }
        else if (2 == variableId) {
            setAddTime((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setKtvProduction(@Nullable com.zaltatro.composesinger.vo.KtvProductionEntity KtvProduction) {
        this.mKtvProduction = KtvProduction;
        synchronized(this) {
            // Bit 0x1 marks the entity; executeBindings reads it through mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        // The rebind is scheduled rather than run now, so several setter calls in a row end in one
        // executeBindings pass.
        super.requestRebind();
    }
    @Override
    public void setShowCheck(boolean ShowCheck) {
        this.mShowCheck = ShowCheck;
        synchronized(this) {
            // Bit 0x2 affects only the checkbox visibility, through mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setAddTime(@Nullable java.lang.String AddTime) {
        this.mAddTime = AddTime;
        synchronized(this) {
            // Bit 0x4 affects only tvTime, through mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change inside the entity reaches the views only after
        // another setKtvProduction call or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets its
        // bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean ktvProductionIsSelected = false;
        java.lang.String ktvProductionName = null;
        com.zaltatro.composesinger.vo.KtvProductionEntity ktvProduction = mKtvProduction;
        boolean showCheck = mShowCheck;
        int ktvProductionSource = 0;
        java.lang.String addTime = mAddTime;
        boolean tvSourceLabelVisibleSourceEq1 = false;

        if ((dirtyFlags & 0x9L) != 0) {



                // With a null entity the defaults stand: the name is null, the box is unchecked
                // and the source is 0, so tvSourceLabel gets false.
                if (ktvProduction != null) {
                    // read ktvProduction.name
                    ktvProductionName = ktvProduction.getName();
                    // read ktvProduction.source
                    ktvProductionSource = ktvProduction.getSource();
                    // read ktvProduction.isSelected
                    ktvProductionIsSelected = ktvProduction.isSelected();
                }


                // read ktvProduction.source == 1
                tvSourceLabelVisibleSourceEq1 = (ktvProductionSource) == (1);
        }
        // Example: only setShowCheck ran, so dirtyFlags is 0x2. 0x2 & 0xa is nonzero and this
        // block runs, while 0x2 & 0x9 and 0x2 & 0xc are zero, so the other views stay as they are.
        if ((dirtyFlags & 0xaL) != 0) {

            ViewVisibility.setVisible(this.cbSelected, showCheck);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbSelected, ktvProductionIsSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, ktvProductionName);
            // The source label gets true only when the entity's source is exactly 1.
            ViewVisibility.setVisible(this.tvSourceLabel, tvSourceLabelVisibleSourceEq1);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, addTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
