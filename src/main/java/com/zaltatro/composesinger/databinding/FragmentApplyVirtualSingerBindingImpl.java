/*
 * Binds a fragment layout's views and pushes the current state of one text value and two
 * observable booleans into three of those views. Setters and observable callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later reads and clears those bits under the
 * object's lock and updates only the views whose bits are set. The constructor ends with
 * invalidateAll so that the first pass writes every bound view. Observables are subscribed in
 * slots 0 to 2, which matches the local field count given to the superclass.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentApplyVirtualSingerBindingImpl extends FragmentApplyVirtualSingerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 4 to 11 are found by id. Slot 0 is
        // the root, and slots 1 to 3 have no entry here, so mapBindings locates them by their
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.tv_select_singer_image_title, 5);
        sViewsWithIds.put(R.id.rv_singer_image, 6);
        sViewsWithIds.put(R.id.tv_input_singer_name_title, 7);
        sViewsWithIds.put(R.id.et_singer_name, 8);
        sViewsWithIds.put(R.id.tv_extract_voice_title, 9);
        sViewsWithIds.put(R.id.layout_add_voice, 10);
        sViewsWithIds.put(R.id.iv_right, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public FragmentApplyVirtualSingerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve is the size of the bindings array, covering indices 0 to 11 as read by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentApplyVirtualSingerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                                  Object[] bindings) {
        // The 3 is the number of observable slots this binding can watch. It matches slots 0 to 2
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
                , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText) bindings[8]
                , (android.widget.ImageView) bindings[11]
                , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerConstraintLayout) bindings[10]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[3]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find each tagged view once the view has been
        // stored in a field.
        this.mboundView0.setTag(null);
        this.tvAddVoice.setTag(null);
        this.tvImageLoadFailed.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flag value with the single full-refresh bit and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so pending bits are replaced by 0x10. Every mask
            // in executeBindings includes 0x10, so a full pass updates all three bound views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The read is locked so that a flag set on another thread is seen. Any nonzero bit means a
        // pass is still owed.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for an id not matched below, so the caller can tell the variable was not
        // taken. A value of the wrong type fails its cast with ClassCastException.
        boolean variableSet = true;
        if (16 == variableId) {
            setGender((androidx.databinding.ObservableInt) variable);
        }
        else if (3 == variableId) {
            setAddVoiceContent((java.lang.String) variable);
        }
        else if (71 == variableId) {
            setSubmitEnabled((androidx.databinding.ObservableBoolean) variable);
        }
        else if (67 == variableId) {
            setSingerImageLoadFailed((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGender(@Nullable androidx.databinding.ObservableInt Gender) {
        this.mGender = Gender;
    }

    @Override
    public void setAddVoiceContent(@Nullable java.lang.String AddVoiceContent) {
        this.mAddVoiceContent = AddVoiceContent;
        synchronized (this) {
            // A plain String is not observed, so the shown text changes only when this setter is
            // called again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setSubmitEnabled(@Nullable androidx.databinding.ObservableBoolean SubmitEnabled) {
        // Subscribes to the observable in slot 1 so its later changes arrive in onFieldChange. The
        // dirty bit then makes the next pass re-read its value.
        updateRegistration(1, SubmitEnabled);
        this.mSubmitEnabled = SubmitEnabled;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    public void setSingerImageLoadFailed(@Nullable androidx.databinding.ObservableBoolean SingerImageLoadFailed) {
        updateRegistration(2, SingerImageLoadFailed);
        this.mSingerImageLoadFailed = SingerImageLoadFailed;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class that a flag was set and a rebind is needed. An
        // unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeGender((androidx.databinding.ObservableInt) object, fieldId);
            case 1:
                return onChangeSubmitEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeSingerImageLoadFailed((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeGender(androidx.databinding.ObservableInt Gender, int fieldId) {
        // Only field id 0 marks the value dirty. Any other id leaves the flags alone and returns
        // false.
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

    private boolean onChangeSubmitEnabled(androidx.databinding.ObservableBoolean SubmitEnabled, int fieldId) {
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

    private boolean onChangeSingerImageLoadFailed(androidx.databinding.ObservableBoolean SingerImageLoadFailed, int fieldId) {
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
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A change that arrives while views are
        // being written sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String addVoiceContent = mAddVoiceContent;
        androidx.databinding.ObservableBoolean submitEnabled = mSubmitEnabled;
        androidx.databinding.ObservableBoolean singerImageLoadFailed = mSingerImageLoadFailed;

        // A null observable leaves these at false, so the submit view is disabled and setVisible
        // receives false.
        boolean submitEnabledGet = false;
        boolean singerImageLoadFailedGet = false;

        // 0x12 is the full-refresh bit 0x10 plus the submitEnabled bit 0x2. For example, after
        // only setSubmitEnabled the flags are 0x2. The 0x12 tests pass, the 0x14 and 0x18 tests
        // fail, and only tvSubmit is touched.
        if ((dirtyFlags & 0x12L) != 0) {
                if (submitEnabled != null) {
                    submitEnabledGet = submitEnabled.get();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {
                if (singerImageLoadFailed != null) {
                    singerImageLoadFailedGet = singerImageLoadFailed.get();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddVoice, addVoiceContent);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            com.zaltatro.composesinger.binding.ViewVisibility.setVisible(this.tvImageLoadFailed, singerImageLoadFailedGet);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.tvSubmit.setEnabled(submitEnabledGet);
        }
    }

    /* flag mapping
        flag 0 (0x1L): gender
        flag 1 (0x2L): submitEnabled
        flag 2 (0x4L): singerImageLoadFailed
        flag 3 (0x8L): addVoiceContent
        flag 4 (0x10L): null
    flag mapping end*/
}
