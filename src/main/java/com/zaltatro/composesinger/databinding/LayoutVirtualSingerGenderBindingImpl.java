/*
 * Tracks four dirty bits, one per value plus one for a full refresh. Each value is applied only
 * when its own bit or the full-refresh bit is set. A setter stores the value, sets its bit under
 * the lock, notifies observers with the value's id and requests a rebind. executeBindings takes
 * and clears the bits atomically, then updates the container's selection, the image and the text.
 * setVariable lets generic code reach the same setters by id.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class LayoutVirtualSingerGenderBindingImpl extends LayoutVirtualSingerGenderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, the root and both child views are all found through their layout tags.
        sViewsWithIds = null;
    }

    public LayoutVirtualSingerGenderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutVirtualSingerGenderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes the container field itself, so no separate root field is kept.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.container.setTag(null);
        this.ivGenderImg.setTag(null);
        this.tvGender.setTag(null);
        setRootTag(root);
        // 0x8 is the full-refresh bit; it matches every mask in executeBindings, so the first
        // rebind sets all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 17, 86 and 87 are the ids the setters send with notifyPropertyChanged. An unknown id
        // returns false, and a value of the wrong type fails at the cast.
        if (17 == variableId) {
            setGenderSelected((java.lang.Boolean) variable);
        }
        else if (86 == variableId) {
            setGenderImg((android.graphics.drawable.Drawable) variable);
        }
        else if (87 == variableId) {
            setGenderName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGenderSelected(@Nullable java.lang.Boolean GenderSelected) {
        this.mGenderSelected = GenderSelected;
        synchronized(this) {
            // The bit is set under the lock that executeBindings holds while it copies and clears,
            // so no change is lost mid-rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setGenderImg(@Nullable android.graphics.drawable.Drawable GenderImg) {
        this.mGenderImg = GenderImg;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    public void setGenderName(@Nullable java.lang.String GenderName) {
        this.mGenderName = GenderName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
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
            // A setter called while views are being updated sets a new bit and gets a later pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean genderSelected = mGenderSelected;
        android.graphics.drawable.Drawable genderImg = mGenderImg;
        java.lang.String genderName = mGenderName;

        // For example, after only setGenderName the flags are 0x4. Then 0x4 & 0x9 and 0x4 & 0xa
        // are 0, so selection and image are skipped, while 0x4 & 0xc is 0x4, so only the text is
        // set.
        if ((dirtyFlags & 0x9L) != 0) {
            // safeUnbox turns a null flag into false, so null leaves the container unselected.
            this.container.setSelected(androidx.databinding.ViewDataBinding.safeUnbox(genderSelected));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivGenderImg, genderImg);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGender, genderName);
        }
    }

    /**
     * The all-ones start value is replaced by 0x8 when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): genderSelected
        flag 1 (0x2L): genderImg
        flag 2 (0x4L): genderName
        flag 3 (0x8L): null
    flag mapping end*/
}
