/*
 * Concrete binding for the permission dialog: setters record which property changed as a bit in
 * mDirtyFlags and schedule a rebind, and executeBindings later copies only the changed strings
 * into the title, tips and two button views. The title also drives its own visibility and is gone
 * when empty. setVariable lets generic code set properties by BR id. Flag reads and writes happen
 * under the instance lock, so a setter that races a bind pass leaves its bit for the next pass.
 */
package com.zaltatro.composesinger.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.binding.ViewVisibility;

public class DialogPermissionBindingImpl extends DialogPermissionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id map is needed: each bound view carries a binding tag in the layout that
        // mapBindings uses to place it, which gives 5 slots, the root plus four views.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[3]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The binding tags only served mapBindings; clearing them frees each view's tag for other
        // use.
        this.tvButtonLeft.setTag(null);
        this.tvButtonRight.setTag(null);
        this.tvTips.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies outside every property bit, and every mask in executeBindings includes
                // it, so one pass refreshes all four views.
                mDirtyFlags = 0x40L;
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
        // Property ids come from the BR class: 15 content, 46 rightTextColor, 8 buttonLeftText, 74
        // title, 10 buttonRightText, 32 leftTextColor. Any other id leaves variableSet false, and
        // a value of the wrong type makes the cast throw ClassCastException.
        if (15 == variableId) {
            setContent((String) variable);
        }
        else if (46 == variableId) {
            setRightTextColor((Integer) variable);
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
        // The field is stored before the bit is set under the lock, so a bind pass that sees the
        // bit also sees the new value. notifyPropertyChanged tells this binding's observers, and
        // requestRebind schedules the pass.
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setRightTextColor(@Nullable Integer RightTextColor) {
        this.mRightTextColor = RightTextColor;
    }
    @Override
    public void setButtonLeftText(@Nullable String ButtonLeftText) {
        this.mButtonLeftText = ButtonLeftText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Override
    public void setButtonRightText(@Nullable String ButtonRightText) {
        this.mButtonRightText = ButtonRightText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setLeftTextColor(@Nullable Integer LeftTextColor) {
        this.mLeftTextColor = LeftTextColor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so bits that setters set after this
            // point survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contentJavaLangObjectNull = null;
        java.lang.String buttonLeftText = null;
        java.lang.String title = null;
        java.lang.String buttonRightText = null;
        boolean titleIsEmpty = false;

        // The fields are read on every pass, but only the masked branches below use them.
        contentJavaLangObjectNull = mContent;
        buttonLeftText = mButtonLeftText;
        title = mTitle;
        buttonRightText = mButtonRightText;

        // Each mask is one property bit plus 0x40. For example, after setTitle alone dirtyFlags is
        // 0x8: 0x8 & 0x48 is nonzero, so the title updates, while 0x8 & 0x44 is zero, so the left
        // button is left as it is.
        long andDirtyFlags_content = dirtyFlags & 0x41L;
        long andDirtyFlags_buttonLeftText = dirtyFlags & 0x44L;
        long andDirtyFlags_title = dirtyFlags & 0x48L;
        if (andDirtyFlags_title != 0) {

                // TextUtils.isEmpty is true both for null and for a zero-length title, so either
                // one counts as empty.
                titleIsEmpty = TextUtils.isEmpty(title);
        }
        long andDirtyFlags_buttonRightText = dirtyFlags & 0x50L;
        if (andDirtyFlags_buttonLeftText != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvButtonLeft, buttonLeftText);
        }
        if (andDirtyFlags_buttonRightText != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvButtonRight, buttonRightText);
        }
        if (andDirtyFlags_content != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTips, contentJavaLangObjectNull);
        }
        if (andDirtyFlags_title != 0) {

            // titleIsEmpty is computed under the same dirty check as the text, so visibility and
            // text of the title always change together in one pass.
            ViewVisibility.setGoneIf(this.tvTitle, titleIsEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    /* dirty flags:
        0x1L: content
        0x4L: buttonLeftText
        0x8L: title
        0x10L: buttonRightText
        0x40L: set by invalidateAll
    */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
