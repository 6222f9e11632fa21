/*
 * Concrete item_select_singer_image binding that shows a boolean selected state in two places: the
 * check box's checked state and the background color of the MissingCornerConstraintLayout root.
 * setSelected stores the value, sets dirty bit 0x1, notifies listeners and requests a rebind;
 * invalidateAll sets bit 0x2. executeBindings snapshots and clears the flags. If either bit is
 * present, it resolves a color resource through the root view and pushes both values to the views.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerConstraintLayout;

public class ItemSelectSingerImageBindingImpl extends ItemSelectSingerImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the two image views are found by id, at slots 2 and 3; the check box and the root
        // are found through layout tags at slots 1 and 0, whose tags the constructor clears.
        sViewsWithIds.put(R.id.iv_sinegr_image, 2);
        sViewsWithIds.put(R.id.iv_loading, 3);
    }
    @NonNull
    private final MissingCornerConstraintLayout mboundView0;

    public ItemSelectSingerImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the check box and the two image views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSelectSingerImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            );
        // Tags used during mapping are reset to null once the views are held in fields.
        this.cbSelected.setTag(null);
        this.mboundView0 = (MissingCornerConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask, so a full invalidation reapplies both views
                // even if selected never changed.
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
        // Id 48 is the only accepted variable; the value must be a non-null Boolean, because the
        // cast unboxes it.
        if (48 == variableId) {
            setSelected((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            // Bit 0x1 tells the next pass that the selected state changed.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property id 48 are told before the rebind is queued.
        notifyPropertyChanged(48);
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
            // The snapshot and the reset happen under one lock, so a setSelected call during the
            // pass leaves fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selected = mSelected;
        int androidColorColorContentBackgroundDarkAndroidColorColorAccent10 = 0;

        // Example: selected true reads colorAccent10 and false reads colorContentBackgroundDark,
        // both resolved through the root view.
        if ((dirtyFlags & 0x3L) != 0) {



                // background color follows the selected state
                androidColorColorContentBackgroundDarkAndroidColorColorAccent10 = ((selected) ? (getColorFromResource(mboundView0, R.color.colorAccent10)) : (getColorFromResource(mboundView0, R.color.colorContentBackgroundDark)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The checked state comes from the same snapshot as the color, so after a pass the box
            // and the background always match.
            CompoundButtonBindingAdapter.setChecked(this.cbSelected, selected);
            // The resolved color int is handed to the root's setMcBgColor.
            this.mboundView0.setMcBgColor(androidColorColorContentBackgroundDarkAndroidColorColorAccent10);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
