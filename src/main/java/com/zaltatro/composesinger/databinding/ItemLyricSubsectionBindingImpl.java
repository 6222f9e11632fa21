/*
 * Binds the lyric-subsection item layout to one LyricEdit. executeBindings shows its title, and a
 * TextWatcher on the EditText writes typed text back into its content. Changes are kept as bits in
 * mDirtyFlags. setLyricEdit and invalidateAll set those bits, and executeBindings reads and clears
 * them under a lock before it updates any view.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class ItemLyricSubsectionBindingImpl extends ItemLyricSubsectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only tv_input_count is located by id, at slot 3; slots 1 and 2 come from the layout's
        // binding tags.
        sViewsWithIds.put(R.id.tv_input_count, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemLyricSubsectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLyricSubsectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These two views were found through binding tags, which are cleared once mapping is done.
        this.etLyric.setTag(null);
        this.tvTitle.setTag(null);
        // etLyric edits lyricEdit.content; the page sets the field itself (a default lyric of 啦 as its hint)
        this.etLyric.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(android.text.Editable s) {
                com.zaltatro.composesinger.vo.LyricEdit lyricEdit = mLyricEdit;
                // While no LyricEdit is set, typed text stays only in the view. The equality check
                // skips rewriting a value the model already holds.
                if (lyricEdit != null && !s.toString().equals(lyricEdit.getContent())) {
                    lyricEdit.setContent(s.toString());
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 34 is the same id that setLyricEdit passes to notifyPropertyChanged; any other id
        // returns false and changes nothing.
        if (34 == variableId) {
            setLyricEdit((com.zaltatro.composesinger.vo.LyricEdit) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLyricEdit(@Nullable com.zaltatro.composesinger.vo.LyricEdit LyricEdit) {
        this.mLyricEdit = LyricEdit;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock lets a setter that runs mid-bind set fresh bits
            // for another pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.zaltatro.composesinger.vo.LyricEdit lyricEdit = mLyricEdit;

        // Bit 0x1 (a new LyricEdit) or bit 0x2 (a full rebind) refreshes the title. Right after
        // construction the flags are 0x2, and 0x2 & 0x3 = 2, so with no LyricEdit yet the title is
        // given null. The EditText is never written here.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, lyricEdit == null ? null : lyricEdit.getTitle());
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
