/*
 * Binds the comment input layout. The constructor maps the inflated view tree into a five-slot
 * array, passes the mapped views to the superclass, keeps the root privately, then marks the
 * binding dirty and requests a rebind. The binding stores no variables and tracks no observable
 * fields, so executeBindings only clears the dirty flag. hasPendingBindings reports whether that
 * clear has not yet happened.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class FragmentCommentInputBindingImpl extends FragmentCommentInputBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is reserved
        // for the root, so the four ids take slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_inputable, 1);
        sViewsWithIds.put(R.id.iv_expression_keyboard, 2);
        sViewsWithIds.put(R.id.btn_send, 3);
        sViewsWithIds.put(R.id.emoji_bound_wrapper, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCommentInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the root plus the four ids above. For example, R.id.btn_send lands in
        // bindings[3], which the private constructor casts to MissingCornerTextView and passes as
        // the first view argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCommentInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[3]
            , (com.zaltatro.composesinger.widgets.emotion.EmojiBoundWrapper) bindings[4]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain view tag once mapping has used it. setRootTag then records this
        // binding on root separately.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Java runs the field initializer after super() returns, so mDirtyFlags is all ones here.
        // This call replaces it with 0x1L and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Reads and writes of mDirtyFlags share this lock, so a call from another thread and a
        // pending rebind see one consistent value.
        synchronized(this) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because no view takes a value from an
            // expression. After this, hasPendingBindings returns false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
