/*
 * Keeps a bit set of pending changes for the reply footer and, on each rebind, pushes only the
 * changed values to the views. Setters and invalidateAll set bits under the object lock and call
 * requestRebind. executeBindings later takes and clears the bits in one locked step. It then sets
 * the tip text and the visibility of both the text and the arrow. setVariable routes generic
 * variable ids to the same two setters.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class LayoutCommentReplyFooterBindingImpl extends LayoutCommentReplyFooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings finds every view through its layout tag.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutCommentReplyFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root LinearLayout at 0, the text view at 1 and the arrow at 2, which
        // the private constructor reads back in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutCommentReplyFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags only served to locate the views, so they are cleared once the views are held in
        // fields.
        this.mboundView0.setTag(null);
        this.ivArrow.setTag(null);
        this.tvReplyTips.setTag(null);
        setRootTag(root);
        // Sets only the full-refresh bit 0x4, so the first rebind fills every view even if neither
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 19 and 44 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false and changes nothing, and a value of the wrong type fails at the cast.
        if (19 == variableId) {
            setHasMoreReply((java.lang.Boolean) variable);
        }
        else if (44 == variableId) {
            setReplyTips((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHasMoreReply(@Nullable java.lang.Boolean HasMoreReply) {
        this.mHasMoreReply = HasMoreReply;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses to copy and clear, so a
            // change made mid-rebind keeps its bit for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setReplyTips(@Nullable java.lang.String ReplyTips) {
        this.mReplyTips = ReplyTips;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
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
            // Copying and zeroing in one locked step means a setter that runs while views are
            // being updated sets a fresh bit and gets a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean hasMoreReply = mHasMoreReply;
        java.lang.String replyTips = mReplyTips;

        // 0x6 is the tips bit 0x2 or the full-refresh bit 0x4. For example, after only
        // setHasMoreReply the flags are 0x1: 0x1 & 0x6 is 0, so the text is skipped, while 0x1 &
        // 0x5 is 0x1, so visibility is updated.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplyTips, replyTips);
        }

        // safeUnbox turns a null flag into false, so a null hasMoreReply hides both views exactly
        // as false does.
        if ((dirtyFlags & 0x5L) != 0) {
            // A comment without replies has no footer row: the tips and the arrow both go, leaving
            // the row no height (a gone item root would still take its height in the list).
            this.tvReplyTips.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(hasMoreReply) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.ivArrow.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(hasMoreReply) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /**
     * The all-ones start value is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
