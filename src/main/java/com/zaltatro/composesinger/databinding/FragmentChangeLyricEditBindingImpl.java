/*
 * Concrete binding for fragment_change_lyric_edit that resolves fifteen elements, including three
 * included button-layout bindings, and keeps those child bindings in step with itself. The parent
 * has no variables of its own. Its dirty flags only track a full refresh and change notices from
 * the three children. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each forward to layoutSave, layoutReset and layoutPlay. As a result, refreshing, querying or
 * binding the parent also covers the children.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentChangeLyricEditBindingImpl extends FragmentChangeLyricEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are fifteen slots, indices 0 to 14. Index 1 holds three includes of the same
        // button layout, placed at indices 2, 3 and 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1
                , new String[]{"layout_change_lyric_edit_button", "layout_change_lyric_edit_button", "layout_change_lyric_edit_button"}
                , new int[]{2, 3, 4}
                , new int[]{R.layout.layout_change_lyric_edit_button, R.layout.layout_change_lyric_edit_button, R.layout.layout_change_lyric_edit_button});
        // Views found by id fill indices 5 to 14. The root at 0 and the toolbar at 1 are found by
        // their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 5);
        sViewsWithIds.put(R.id.iv_close, 6);
        sViewsWithIds.put(R.id.rv_section, 7);
        sViewsWithIds.put(R.id.layout_edit, 8);
        sViewsWithIds.put(R.id.et_change_lyric, 9);
        sViewsWithIds.put(R.id.iv_next_line, 10);
        sViewsWithIds.put(R.id.iv_clear, 11);
        sViewsWithIds.put(R.id.iv_reset_sentence, 12);
        sViewsWithIds.put(R.id.tv_original_lyric, 13);
        sViewsWithIds.put(R.id.view_space, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public FragmentChangeLyricEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentChangeLyricEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // From the array, index 4 becomes layoutPlay, 3 becomes layoutReset and 2 becomes
        // layoutSave. The 3 passed first is the local field count matching slots 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
                , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
                , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[5]
                , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[11]
                , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[6]
                , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[10]
                , (com.zaltatro.uilib.widget.imageview.KGUIImageView) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding) bindings[4]
                , (com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding) bindings[3]
                , (com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (com.zaltatro.uilib.widget.textview.KGUITextView) bindings[13]
                , (android.widget.FrameLayout) bindings[14]
        );
        // Links each included binding to this one as its container, so a rebind a child requests
        // goes through this parent.
        setContainedBinding(this.layoutPlay);
        setContainedBinding(this.layoutReset);
        setContainedBinding(this.layoutSave);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that were used to locate the root and the toolbar.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so a full refresh of this screen also redraws the
        // three buttons.
        layoutSave.invalidateAll();
        layoutReset.invalidateAll();
        layoutPlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child may have pending work even when this binding's own flags are clear, so each
        // child is asked in turn.
        if (layoutSave.hasPendingBindings()) {
            return true;
        }
        if (layoutReset.hasPendingBindings()) {
            return true;
        }
        if (layoutPlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so that the included layouts observe lifecycle-aware values with the same
        // owner as the parent.
        super.setLifecycleOwner(lifecycleOwner);
        layoutSave.setLifecycleOwner(lifecycleOwner);
        layoutReset.setLifecycleOwner(lifecycleOwner);
        layoutPlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 belong to layoutSave, layoutReset and layoutPlay. A true result makes
        // the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeLayoutSave((com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding) object, fieldId);
            case 1:
                return onChangeLayoutReset((com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding) object, fieldId);
            case 2:
                return onChangeLayoutPlay((com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLayoutSave(com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding LayoutSave, int fieldId) {
        // Only field id 0 sets this child's bit. Other ids are ignored and return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLayoutReset(com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding LayoutReset, int fieldId) {
        // Same rule for layoutReset: only field id 0 sets bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLayoutPlay(com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBinding LayoutPlay, int fieldId) {
        // Same rule for layoutPlay: only field id 0 sets bit 0x4.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared first. The children are then bound in the same pass, in the
            // order save, reset, play.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutSave);
        executeBindingsOn(layoutReset);
        executeBindingsOn(layoutPlay);
    }

    /* flag mapping
        flag 0 (0x1L): layoutSave
        flag 1 (0x2L): layoutReset
        flag 2 (0x4L): layoutPlay
        flag 3 (0x8L): null
    flag mapping end*/
}
