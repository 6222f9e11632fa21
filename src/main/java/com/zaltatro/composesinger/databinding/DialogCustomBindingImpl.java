/*
 * Pushes the custom dialog's values into its views, batching changes through a dirty-flag word. A
 * setter that feeds a view stores its value, sets its own bit, sends a property-changed notice and
 * asks for a rebind. executeBindings then takes and clears the bits under a lock and updates only
 * the views whose bit is set. Bit 0x100 is the full-refresh bit and is part of every mask, so
 * invalidateAll, which the constructor calls, makes the first pass write all bound views.
 * setVariable routes integer variable ids to the matching setter.
 */
package com.zaltatro.composesinger.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class DialogCustomBindingImpl extends DialogCustomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only tv_tips is found by id, in slot 6. The views with bindings fill slots 0 to 5, and the
     * constructor clears their tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_tips, 6);
    }
    /**
     * The layout root, kept so that its tag can be cleared; no binding writes to it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogCustomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root in 0, five bound views in 1 to 5, and tv_tips in 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogCustomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: groupLeft is slot 4 while ivClose is slot 1, so
        // each cast must stay paired with its slot.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[3]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags the bound views carried from inflation, after the views have been read
        // out of the array.
        this.groupLeft.setTag(null);
        this.ivClose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvButtonLeft.setTag(null);
        this.tvButtonRight.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x100 is set, not each variable's bit; this is enough because every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x100L;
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
        // Each branch casts to its setter's type, so a value of another type throws
        // ClassCastException; for example, id 74 reaches setTitle. Unlisted ids return false,
        // telling the caller that this layout has no such variable.
        if (15 == variableId) {
            setContent((String) variable);
        }
        else if (58 == variableId) {
            setShowLeftButton((Boolean) variable);
        }
        else if (46 == variableId) {
            setRightTextColor((Integer) variable);
        }
        else if (52 == variableId) {
            setShowCloseIcon((Boolean) variable);
        }
        else if (8 == variableId) {
            setButtonLeftText((String) variable);
        }
        else if (74 == variableId) {
            setTitle((String) variable);
        }
        else if (10 == variableId) {
            setButtonRightText((String) variable);
        }
        else if (32 == variableId) {
            setLeftTextColor((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable String Content) {
        this.mContent = Content;
    }
    @Override
    public void setShowLeftButton(@Nullable Boolean ShowLeftButton) {
        // The value is stored before the bit is set under the lock, so a pass that sees the bit
        // reads the new value.
        this.mShowLeftButton = ShowLeftButton;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners of property 58 are told first. requestRebind then schedules executeBindings
        // instead of updating the views right away.
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setRightTextColor(@Nullable Integer RightTextColor) {
        this.mRightTextColor = RightTextColor;
    }
    @Override
    public void setShowCloseIcon(@Nullable Boolean ShowCloseIcon) {
        this.mShowCloseIcon = ShowCloseIcon;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public void setButtonLeftText(@Nullable String ButtonLeftText) {
        this.mButtonLeftText = ButtonLeftText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Override
    public void setButtonRightText(@Nullable String ButtonRightText) {
        this.mButtonRightText = ButtonRightText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setLeftTextColor(@Nullable Integer LeftTextColor) {
        this.mLeftTextColor = LeftTextColor;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter running during this pass
        // sets fresh bits and triggers another pass, rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so one pass works from a single set of values.
        java.lang.Boolean showLeftButton = mShowLeftButton;
        java.lang.Boolean showCloseIcon = mShowCloseIcon;
        java.lang.String buttonLeftText = mButtonLeftText;
        java.lang.String title = mTitle;
        java.lang.String buttonRightText = mButtonRightText;
        boolean showLeftButtonUnboxed = false;
        boolean showCloseIconUnboxed = false;
        boolean titleEmpty = false;

        // safeUnbox turns a null Boolean into false. For example, after setShowLeftButton(null)
        // the flags hold 0x2, 0x2 & 0x102 is nonzero, and setVisible receives false rather than an
        // exception being thrown.
        if ((dirtyFlags & 0x102L) != 0) {
                showLeftButtonUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showLeftButton);
        }
        if ((dirtyFlags & 0x108L) != 0) {
                showCloseIconUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showCloseIcon);
        }
        if ((dirtyFlags & 0x120L) != 0) {
                // the title is hidden when it has no text
                titleEmpty = TextUtils.isEmpty(title);
        }

        // Views are written only after all derived values are computed, and each write uses the
        // same mask as its computation, so a value is used only when it was computed in this pass.
        if ((dirtyFlags & 0x102L) != 0) {
            ViewVisibility.setVisible(this.groupLeft, showLeftButtonUnboxed);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            ViewVisibility.setVisible(this.ivClose, showCloseIconUnboxed);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            // TextViewBindingAdapter.setText compares against the current text and skips the write
            // when nothing changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvButtonLeft, buttonLeftText);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvButtonRight, buttonRightText);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            // Visibility and text both come from the same title value read at the start of the
            // pass.
            ViewVisibility.setGone(this.tvTitle, titleEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): showLeftButton
        flag 3 (0x8L): showCloseIcon
        flag 4 (0x10L): buttonLeftText
        flag 5 (0x20L): title
        flag 6 (0x40L): buttonRightText
        flag 8 (0x100L): null
    flag mapping end*/
}
