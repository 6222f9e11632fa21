/*
 * Binds the score dialog to eight nullable values: title, content, three button texts, two text
 * colours and a flag for the left group. Each setter stores its value, raises its own dirty bit
 * and requests a rebind. executeBindings later snapshots and clears those bits and writes only the
 * changed values into the six child views. Bit 0x100 marks a full refresh, so every view is
 * written on the first pass after construction or after invalidateAll. setVariable routes numeric
 * ids to the same setters, so both ways of setting a value behave the same.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class DialogScoreBindingImpl extends DialogScoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for seven slots, which the private constructor reads as 0 through 6. Both tables
        // are null, so every slot is found through the views' binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the group from slot 6 and then the text views in descending slot
        // order, from 5 down to 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each resolved view has its binding tag cleared, so later tag lookups on this tree do not
        // match it again.
        this.groupLeft.setTag(null);
        this.tvButtonBottom.setTag(null);
        this.tvButtonMiddle.setTag(null);
        this.tvButtonTop.setTag(null);
        this.tvTips.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 sits above the eight per-variable bits 0x1 to 0x80, and every mask in
                // executeBindings includes it. Setting only this bit therefore refreshes all
                // views.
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
        // Ids that are not listed fall through to the else branch and return false. A value of the
        // wrong type for a listed id fails at its cast.
        if (5 == variableId) {
            setBottomTextColor((java.lang.Integer) variable);
        }
        else if (15 == variableId) {
            setContent((java.lang.String) variable);
        }
        else if (9 == variableId) {
            setButtonMiddleText((java.lang.String) variable);
        }
        else if (74 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (12 == variableId) {
            setButtonTopText((java.lang.String) variable);
        }
        else if (58 == variableId) {
            setShowLeftButton((java.lang.Boolean) variable);
        }
        else if (7 == variableId) {
            setButtonBottomText((java.lang.String) variable);
        }
        else if (77 == variableId) {
            setTopTextColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, OR in its bit under the lock, notify
     * observers of its property id, then request a rebind. The views change only later, in
     * executeBindings. The bits are 0x1 bottom colour, 0x2 content, 0x4 middle text, 0x8 title,
     * 0x10 top text, 0x20 left-button flag, 0x40 bottom text and 0x80 top colour.
     */
    public void setBottomTextColor(@Nullable java.lang.Integer BottomTextColor) {
        this.mBottomTextColor = BottomTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setContent(@Nullable java.lang.String Content) {
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setButtonMiddleText(@Nullable java.lang.String ButtonMiddleText) {
        this.mButtonMiddleText = ButtonMiddleText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    public void setButtonTopText(@Nullable java.lang.String ButtonTopText) {
        this.mButtonTopText = ButtonTopText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setShowLeftButton(@Nullable java.lang.Boolean ShowLeftButton) {
        this.mShowLeftButton = ShowLeftButton;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    public void setButtonBottomText(@Nullable java.lang.String ButtonBottomText) {
        this.mButtonBottomText = ButtonBottomText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setTopTextColor(@Nullable java.lang.Integer TopTextColor) {
        this.mTopTextColor = TopTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(77);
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
            // Snapshotting and clearing under the lock means a setter that runs during this pass
            // raises a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is copied once, so every view in this pass sees a single consistent value
        // even if a setter changes the field meanwhile.
        java.lang.Integer bottomTextColor = mBottomTextColor;
        java.lang.String content = mContent;
        java.lang.String buttonMiddleText = mButtonMiddleText;
        java.lang.String title = mTitle;
        java.lang.String buttonTopText = mButtonTopText;
        java.lang.Boolean showLeftButton = mShowLeftButton;
        java.lang.String buttonBottomText = mButtonBottomText;
        java.lang.Integer topTextColor = mTopTextColor;

        // Each mask is one variable's bit ORed with 0x100. After only setTitle, dirtyFlags is 0x8,
        // and 0x8 & 0x108 is nonzero, so tvTitle alone is written. After invalidateAll, dirtyFlags
        // is 0x100, which matches every mask.
        if ((dirtyFlags & 0x108L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }

        if ((dirtyFlags & 0x102L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTips, content);
        }

        if ((dirtyFlags & 0x110L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvButtonTop, buttonTopText);
        }

        if ((dirtyFlags & 0x104L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvButtonMiddle, buttonMiddleText);
        }

        if ((dirtyFlags & 0x140L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvButtonBottom, buttonBottomText);
        }

        if ((dirtyFlags & 0x180L) != 0) {
            // A null colour leaves the view's current text colour unchanged. A null text, by
            // contrast, is still passed on to setText.
            if (topTextColor != null) {
                this.tvButtonTop.setTextColor(topTextColor);
            }
        }

        if ((dirtyFlags & 0x101L) != 0) {
            if (bottomTextColor != null) {
                this.tvButtonBottom.setTextColor(bottomTextColor);
            }
        }

        if ((dirtyFlags & 0x120L) != 0) {
            // safeUnbox turns a null Boolean into false, so the group stays GONE until
            // showLeftButton is set to true.
            this.groupLeft.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(showLeftButton) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /**
     * Starts with every bit set. The constructor's call to invalidateAll replaces this with 0x100.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
