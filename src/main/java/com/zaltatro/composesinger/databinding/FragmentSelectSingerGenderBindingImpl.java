/*
 * Maps the gender selection layout and binds two observable inputs to it. The gender integer marks
 * one of the two included item bindings as selected, and the submit flag enables the submit view.
 * The item images and labels are constants set only on a full refresh. Changes set bits in
 * mDirtyFlags and request a rebind; executeBindings takes the bits, applies only the matching
 * blocks, and then runs both included bindings. Invalidation, pending checks and the lifecycle
 * owner of both includes all follow this binding.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentSelectSingerGenderBindingImpl extends FragmentSelectSingerGenderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots; the root at slot 0 includes the same item layout twice, filling slots 2 and
        // 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"layout_virtual_singer_gender", "layout_virtual_singer_gender"},
            new int[] {2, 3},
            new int[] {R.layout.layout_virtual_singer_gender, R.layout.layout_virtual_singer_gender});
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar is found by ID at slot 4; the submit view at slot 1 is found by its binding
        // tag.
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSelectSingerGenderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSelectSingerGenderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, matching the registration IDs 0 and 1 used by the setters.
        super(bindingComponent, root, 2
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[1]
            , (com.zaltatro.composesinger.databinding.LayoutVirtualSingerGenderBinding) bindings[2]
            , (com.zaltatro.composesinger.databinding.LayoutVirtualSingerGenderBinding) bindings[3]
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[4]
            );
        // Both includes are tied to this binding, so their rebind requests are routed here.
        setContainedBinding(this.layoutGenderMale);
        setContainedBinding(this.layoutGenderFemale);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of every mask in executeBindings, so the single-input bits can be
                // dropped.
                mDirtyFlags = 0x4L;
        }
        layoutGenderMale.invalidateAll();
        layoutGenderFemale.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include makes the whole binding report pending.
        if (layoutGenderMale.hasPendingBindings()) {
            return true;
        }
        if (layoutGenderFemale.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setGender((androidx.databinding.ObservableInt) variable);
        }
        else if (71 == variableId) {
            setSubmitEnabled((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGender(@Nullable androidx.databinding.ObservableInt Gender) {
        // Registers the observable as local field 0, so a later set on it reaches onFieldChange
        // and sets 0x1 again.
        updateRegistration(0, Gender);
        this.mGender = Gender;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setSubmitEnabled(@Nullable androidx.databinding.ObservableBoolean SubmitEnabled) {
        // Same pattern as setGender, with local field 1 and bit 0x2.
        updateRegistration(1, SubmitEnabled);
        this.mSubmitEnabled = SubmitEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to both includes so their own bindings observe with it too.
        layoutGenderMale.setLifecycleOwner(lifecycleOwner);
        layoutGenderFemale.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGender((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeSubmitEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGender(androidx.databinding.ObservableInt Gender, int fieldId) {
        // Only field ID 0 marks the bit and asks for a rebind; other IDs return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmitEnabled(androidx.databinding.ObservableBoolean SubmitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock means a change made during this pass starts
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt gender = mGender;
        // With no gender set this stays 0, which marks the second include as selected.
        int genderGet = 0;
        if (gender != null) {
            genderGet = gender.get();
        }
        androidx.databinding.ObservableBoolean submitEnabled = mSubmitEnabled;
        boolean submitEnabledGet = false;
        if (submitEnabled != null) {
            submitEnabledGet = submitEnabled.get();
        }

        // 0x6 is the submit bit plus the full-refresh bit.
        if ((dirtyFlags & 0x6L) != 0) {
            this.tvSubmit.setEnabled(submitEnabledGet);
        }

        // 0x5 is the gender bit plus the full-refresh bit. Example: 1 selects only the first
        // include, 0 selects only the second, and any other value such as 2 selects neither.
        if ((dirtyFlags & 0x5L) != 0) {
            this.layoutGenderMale.setGenderSelected(genderGet == 1);
            this.layoutGenderFemale.setGenderSelected(genderGet == 0);
        }
        // Bit 0x4 is set only by invalidateAll. The drawables and strings are therefore loaded
        // after construction or a later invalidateAll, not on every gender change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.layoutGenderMale.setGenderImg(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.icon_man));
            this.layoutGenderMale.setGenderName(getRoot().getResources().getString(R.string.virtual_singer_gender_male));
            this.layoutGenderFemale.setGenderImg(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.icon_girl));
            this.layoutGenderFemale.setGenderName(getRoot().getResources().getString(R.string.virtual_singer_gender_female));
        }
        // Both includes run their own pending bindings on every pass, after the values above have
        // been pushed into them.
        executeBindingsOn(layoutGenderMale);
        executeBindingsOn(layoutGenderFemale);
    }

    /**
     * Bit layout: 0x1 gender, 0x2 submit flag, 0x4 full refresh.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
