/*
 * Concrete binding for dialog_create_song_bottom that pulls every view out of the inflated tree in
 * one pass and hands them to the parent constructor. A static table maps each view id to a slot in
 * a bindings array, with slot 0 for the layout root. The private constructor casts each slot to
 * the type of its field. The layout has no variables, so its dirty-flag bookkeeping uses a single
 * bit: invalidateAll sets it and executeBindings clears it without touching any view.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class DialogCreateSongBottomBindingImpl extends DialogCreateSongBottomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to bindings-array slots, and mapBindings writes the view carrying each id into
     * its slot. Slots 1 to 12 here, plus slot 0 for the root, give the array size of 13 used
     * below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_create_tips, 1);
        sViewsWithIds.put(R.id.cl_create_song_one_key_write_song, 2);
        sViewsWithIds.put(R.id.tv_one_key_write_song_task_status, 3);
        sViewsWithIds.put(R.id.tv_one_key_write_song, 4);
        sViewsWithIds.put(R.id.tv_one_key_write_song_tips, 5);
        sViewsWithIds.put(R.id.cl_create_song_hard_edit, 6);
        sViewsWithIds.put(R.id.tv_hard_edit, 7);
        sViewsWithIds.put(R.id.iv_hard_edit_tips, 8);
        sViewsWithIds.put(R.id.cl_create_song_virtual_singer, 9);
        sViewsWithIds.put(R.id.tv_virtual_singer, 10);
        sViewsWithIds.put(R.id.iv_one_key_song_tips, 11);
        sViewsWithIds.put(R.id.iv_select_singer_avatar, 12);
    }

    public DialogCreateSongBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and returns the 13-slot array, so every view
        // is found before the field-assigning constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogCreateSongBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero means there are no observable fields. Slot indices must match the table above; for
        // example, tvCreateTips is slot 1 because R.id.tv_create_tips was put with 1.
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.AlphaConstraintLayout) bindings[6]
            , (com.zaltatro.composesinger.widgets.AlphaConstraintLayout) bindings[2]
            , (com.zaltatro.composesinger.widgets.AlphaConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tag the root carried from inflation, before setRootTag marks it with this
        // binding.
        this.root.setTag(null);
        setRootTag(root);
        // Starts with a pending rebind, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and stands for a full refresh.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on a variable, so executing bindings only clears the pending state.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no field change ever requests a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
