/*
 * Controls the visibility of the two image views in the lyric edit item from the showEditState and
 * isEdited variables. Each setter stores its value, sets its own dirty bit (0x1 or 0x2) under the
 * lock and requests a rebind. invalidateAll instead sets 0x4 to ask for a full refresh.
 * executeBindings takes and clears the bits, then recomputes and applies only the views whose own
 * bit or the refresh bit is set. Both Booleans are unboxed with safeUnbox, so null behaves as
 * false, and the negated result is what ViewVisibility.setVisible receives.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class ItemChangeLyricEditBindingImpl extends ItemChangeLyricEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The sentence view has an id but no expression, so it is found by id and placed in slot
        // 3. Slots 1 and 2 hold the two image views, and slot 0 holds the root.
        sViewsWithIds.put(R.id.tv_sentence, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemChangeLyricEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots in the bindings array, indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemChangeLyricEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[1]
            , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[2]
            , (com.zaltatro.uilib.widget.textview.KGUITextView) bindings[3]
            );
        this.ivEditState.setTag(null);
        this.ivEdited.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Forces a first pass, so both image views get a visibility before either variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the refresh bit. It lies outside both variable bits but inside both
                // masks, 0x5 and 0x6, so a full refresh updates both image views.
                mDirtyFlags = 0x4L;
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
        // 53: variable id of "showEditState", 22: variable id of "isEdited"
        if (53 == variableId) {
            // Any value that is not a Boolean fails this cast with a ClassCastException.
            setShowEditState((java.lang.Boolean) variable);
        }
        else if (22 == variableId) {
            setIsEdited((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowEditState(@Nullable java.lang.Boolean ShowEditState) {
        this.mShowEditState = ShowEditState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the change now, but the edit-state icon changes only at the next
        // executeBindings.
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setIsEdited(@Nullable java.lang.Boolean IsEdited) {
        this.mIsEdited = IsEdited;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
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
            // Taking the flags and zeroing them under the lock keeps a bit set by a concurrent
            // setter from being lost; that setter causes its own pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean showEditState = mShowEditState;
        java.lang.Boolean isEdited = mIsEdited;
        boolean showEditStateViewVisibilityGoneBooleanFalseBooleanTrue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowEditState = false;
        boolean isEditedViewVisibilityGoneBooleanFalseBooleanTrue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEdited = false;

        // For example, after setShowEditState(true) alone the word is 0x1. Mask 0x5 matches and
        // 0x6 does not, so only the edit-state icon is recomputed and the isEdited path is
        // skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(showEditState)
                    androidxDatabindingViewDataBindingSafeUnboxShowEditState = androidx.databinding.ViewDataBinding.safeUnbox(showEditState);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(showEditState)
                androidxDatabindingViewDataBindingSafeUnboxShowEditState = !androidxDatabindingViewDataBindingSafeUnboxShowEditState;
                // When showEditState is true the value passed on is false. When it is false or
                // null the value is true.
                showEditStateViewVisibilityGoneBooleanFalseBooleanTrue = androidxDatabindingViewDataBindingSafeUnboxShowEditState;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(isEdited)
                    androidxDatabindingViewDataBindingSafeUnboxIsEdited = androidx.databinding.ViewDataBinding.safeUnbox(isEdited);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(isEdited)
                androidxDatabindingViewDataBindingSafeUnboxIsEdited = !androidxDatabindingViewDataBindingSafeUnboxIsEdited;
                // Same inversion for isEdited: true gives false, while false or null give true.
                isEditedViewVisibilityGoneBooleanFalseBooleanTrue = androidxDatabindingViewDataBindingSafeUnboxIsEdited;
        }
        // These checks repeat the masks above, so each view is touched only when its own bit or
        // the refresh bit is set.
        if ((dirtyFlags & 0x5L) != 0) {

            ViewVisibility.setVisible(this.ivEditState, showEditStateViewVisibilityGoneBooleanFalseBooleanTrue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            ViewVisibility.setVisible(this.ivEdited, isEditedViewVisibilityGoneBooleanFalseBooleanTrue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showEditState
        flag 1 (0x2L): isEdited
    flag mapping end*/
}
