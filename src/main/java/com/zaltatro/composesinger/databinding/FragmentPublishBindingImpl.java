/*
 * Builds the publish screen's binding from an inflated view tree. mapBindings fills a 13-slot
 * array, the private constructor casts twelve of those slots to their widget types and passes them
 * to the parent as fields, and the root LinearLayout is kept here. After that, the only state is
 * one dirty-flag word, guarded by this object's lock. The constructor and invalidateAll set it,
 * hasPendingBindings reads it, and executeBindings clears it. No variables or observable fields
 * are bound, so setVariable and onFieldChange always refuse.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentPublishBindingImpl extends FragmentPublishBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 belongs to the root, so the
        // ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_song_name, 2);
        sViewsWithIds.put(R.id.tv_one_key_write_song_name, 3);
        sViewsWithIds.put(R.id.tv_one_key_write_song_name_tips, 4);
        sViewsWithIds.put(R.id.rich_editor, 5);
        sViewsWithIds.put(R.id.tv_desc_count, 6);
        sViewsWithIds.put(R.id.iv_add_topic, 7);
        sViewsWithIds.put(R.id.rv_topic, 8);
        sViewsWithIds.put(R.id.cb_publish_agreement, 9);
        sViewsWithIds.put(R.id.tv_publish_agreement, 10);
        sViewsWithIds.put(R.id.tv_publish_community_agreement, 11);
        sViewsWithIds.put(R.id.tv_publish, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPublishBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: one slot for the root plus the twelve ids above. For example,
        // R.id.rich_editor maps to 5, so bindings[5] is cast to RichEditText below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentPublishBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[1]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.zaltatro.composesinger.widgets.richedit.RichEditText) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that a lookup from that view returns this
        // instance.
        setRootTag(root);
        // Java field initializers have already run once super returns, so this replaces the
        // all-ones start value with 1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock lets the caller's thread raise the flags while the scheduled rebind reads and
        // clears them.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings swaps the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step is what ends the pending state; nothing
        // is applied to the views.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as all ones, which is non-zero, so the binding counts as pending even before
     * invalidateAll narrows it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
