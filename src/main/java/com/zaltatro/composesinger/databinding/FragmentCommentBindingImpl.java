/*
 * Connects the comment layout to its views and shows the total count in tvCommentCount as a label
 * from a string resource followed by the count in parentheses. The constructor maps six slots,
 * passes five views up, keeps the root LinearLayout, clears the tags of the root and the count
 * label, and marks a full rebind. setTotalCommentCount or setVariable store the count and set a
 * dirty bit. executeBindings then builds the label text and sets it on the TextView.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentCommentBindingImpl extends FragmentCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 5 are found by view id. Slot 0 is the root LinearLayout and slot 1 the count
        // label, the two views whose tags are cleared below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_comment, 2);
        sViewsWithIds.put(R.id.cl_send_comment, 3);
        sViewsWithIds.put(R.id.tv_send_comment, 4);
        sViewsWithIds.put(R.id.iv_expression, 5);
    }

    /**
     * Bit 0x1 marks a new count and 0x2 a full rebind. The starting value -1 makes the binding
     * pending before the constructor finishes.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is tvCommentCount, the only view in this layout that receives bound text.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText) bindings[4]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvCommentCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting instead of ORing loses nothing, since both bits lead to the same work in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Handles only this id. A non-String value fails the cast, and other ids return false.
        if (78 == variableId) {
            setTotalCommentCount((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTotalCommentCount(@Nullable String TotalCommentCount) {
        this.mTotalCommentCount = TotalCommentCount;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a count set during this pass is
        // either used now or left pending for the next.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String totalCommentCount = mTotalCommentCount;
        java.lang.String tvCommentCountAndroidStringUniverseCommentJavaLangStringTotalCommentCount = null;

        // Either bit rebuilds the text as resource string, then "(", the count, then ")". With
        // count "12" the label reads as the resource text followed by (12); a null count is
        // concatenated as the text null, giving (null). The resource is read through the label's
        // own Resources.
        if ((dirtyFlags & 0x3L) != 0) {

            // read tvCommentCount.getResources().getString(R.string.universe_comment_count)
            tvCommentCountAndroidStringUniverseCommentJavaLangStringTotalCommentCount = tvCommentCount.getResources().getString(R.string.universe_comment_count) + "(" + (totalCommentCount);

            // read tvCommentCount.getResources().getString(R.string.universe_comment_count) + "(" + (totalCommentCount) + ")"
            tvCommentCountAndroidStringUniverseCommentJavaLangStringTotalCommentCount = tvCommentCountAndroidStringUniverseCommentJavaLangStringTotalCommentCount + ")";
        }
        // Uses the same mask as the block above, so the text is set exactly when it was just
        // rebuilt and never with its initial null.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentCount, tvCommentCountAndroidStringUniverseCommentJavaLangStringTotalCommentCount);
        }
    }

}
