/*
 * Binds a fragment layout's toolbar, selection checkbox, operation bar and tip texts to eleven
 * inputs: six ObservableBoolean values and five Strings. Each setter stores its value, sets one
 * bit in mDirtyFlags and requests a rebind. A change inside an observable comes back through
 * onFieldChange, which sets the same bit. executeBindings takes and clears the mask under the
 * lock, reads the affected inputs (a null observable reads as false), and writes to a view only
 * when one of the bits it depends on is set. Bit 0x800 stands for a full refresh: invalidateAll
 * sets it and the constructor calls invalidateAll, so every view is bound once before any setter
 * runs.
 */
package com.zaltatro.composesinger.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class FragmentMyKtvProductionBindingImpl extends FragmentMyKtvProductionBinding {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds views that have an id but no binding expression, keyed by id, with their slot in the
     * bindings array; mapBindings uses it to fill slots 10 and 11.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 10 and 11 follow slots 0 to 9, which mapBindings fills from the views that carry
        // binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_attach, 10);
        sViewsWithIds.put(R.id.rv_production, 11);
    }
    /**
     * Root ConstraintLayout of the layout, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree into a 12-slot array: slot 0 is the root, 1 to 9 are
     * views with expressions, and 10 and 11 come from sViewsWithIds.
     */
    public FragmentMyKtvProductionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentMyKtvProductionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 6 is the number of observable slots this binding listens on, matching the
        // updateRegistration indexes 0 to 5 used by the ObservableBoolean setters. Each cast picks
        // the slot for the matching parameter of the superclass constructor, so a change to the
        // layout's ids must keep these indexes in step.
        super(bindingComponent, root, 6
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[1]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared once mapBindings has used them to find these views.
        this.cbSelected.setTag(null);
        this.ivToKtv.setTag(null);
        this.layoutOperation.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        this.tvOperate.setTag(null);
        this.tvOperateTips.setTag(null);
        this.tvProductionCollectTips.setTag(null);
        this.tvSelectAllTitle.setTag(null);
        this.tvSelectedCount.setTag(null);
        // Links this binding to the root view, so a later bind on the same view can find it.
        setRootTag(root);
        // Until this call the mask is -1L, every bit set; invalidateAll narrows it to 0x800, which
        // still makes the first executeBindings touch every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than OR-ing is enough, because 0x800 appears in every mask tested in
        // executeBindings. For example, (0x800 & 0x801) != 0, so the showEmpty branch runs.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever any bit is set, including the initial -1L before invalidateAll runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a binding-variable id to its typed setter and returns false for an unknown id. A
     * value of the wrong type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (54 == variableId) {
            setShowEmpty((androidx.databinding.ObservableBoolean) variable);
        }
        else if (23 == variableId) {
            setIsManage((androidx.databinding.ObservableBoolean) variable);
        }
        else if (75 == variableId) {
            setTitleText((java.lang.String) variable);
        }
        else if (72 == variableId) {
            setSubmitVisible((androidx.databinding.ObservableBoolean) variable);
        }
        else if (76 == variableId) {
            setToKtvButtonShown((androidx.databinding.ObservableBoolean) variable);
        }
        else if (38 == variableId) {
            setOperationTipsText((java.lang.String) variable);
        }
        else if (50 == variableId) {
            setSelectedCountTips((java.lang.String) variable);
        }
        else if (37 == variableId) {
            setOperationText((java.lang.String) variable);
        }
        else if (71 == variableId) {
            setSubmitEnabled((androidx.databinding.ObservableBoolean) variable);
        }
        else if (13 == variableId) {
            setCollectTipsText((java.lang.String) variable);
        }
        else if (49 == variableId) {
            setSelectedAll((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowEmpty(@Nullable androidx.databinding.ObservableBoolean ShowEmpty) {
        // Stops listening to the previously registered observable in slot 0 and listens to the new
        // one. Slot 0 is the case that onFieldChange sends to onChangeShowEmpty. Null clears the
        // slot.
        updateRegistration(0, ShowEmpty);
        this.mShowEmpty = ShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 54 changed. super.requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setIsManage(@Nullable androidx.databinding.ObservableBoolean IsManage) {
        updateRegistration(1, IsManage);
        this.mIsManage = IsManage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setTitleText(@Nullable java.lang.String TitleText) {
        // A plain String has no registration: only calling this setter again marks bit 0x40 and
        // updates the toolbar title.
        this.mTitleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    @Override
    public void setSubmitVisible(@Nullable androidx.databinding.ObservableBoolean SubmitVisible) {
        updateRegistration(2, SubmitVisible);
        this.mSubmitVisible = SubmitVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }
    @Override
    public void setToKtvButtonShown(@Nullable androidx.databinding.ObservableBoolean ToKtvButtonShown) {
        updateRegistration(3, ToKtvButtonShown);
        this.mToKtvButtonShown = ToKtvButtonShown;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    @Override
    public void setOperationTipsText(@Nullable java.lang.String OperationTipsText) {
        this.mOperationTipsText = OperationTipsText;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setSelectedCountTips(@Nullable java.lang.String SelectedCountTips) {
        this.mSelectedCountTips = SelectedCountTips;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setOperationText(@Nullable java.lang.String OperationText) {
        this.mOperationText = OperationText;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setSubmitEnabled(@Nullable androidx.databinding.ObservableBoolean SubmitEnabled) {
        // Slot 4 is the case that onFieldChange sends to onChangeSubmitEnabled. Its dirty bit is
        // 0x10, not the slot's value 4.
        updateRegistration(4, SubmitEnabled);
        this.mSubmitEnabled = SubmitEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Override
    public void setCollectTipsText(@Nullable java.lang.String CollectTipsText) {
        this.mCollectTipsText = CollectTipsText;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setSelectedAll(@Nullable androidx.databinding.ObservableBoolean SelectedAll) {
        updateRegistration(5, SelectedAll);
        this.mSelectedAll = SelectedAll;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    /**
     * Called when an observable registered through updateRegistration reports a change, with
     * localFieldId equal to its slot. Returning true makes the binding request a rebind; an
     * unknown slot returns false and nothing is redrawn.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeIsManage((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSubmitVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeToKtvButtonShown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSubmitEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSelectedAll((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableBoolean.set reports field id 0 for a whole-value change, so only that id marks bit
     * 0x1. Any other id is ignored and returns false.
     */
    private boolean onChangeShowEmpty(androidx.databinding.ObservableBoolean ShowEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsManage(androidx.databinding.ObservableBoolean IsManage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmitVisible(androidx.databinding.ObservableBoolean SubmitVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToKtvButtonShown(androidx.databinding.ObservableBoolean ToKtvButtonShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmitEnabled(androidx.databinding.ObservableBoolean SubmitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedAll(androidx.databinding.ObservableBoolean SelectedAll, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the same lock the setters use. A setter that runs
        // during this pass sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied into locals so that every branch of this pass sees the same
        // values, even if a setter replaces a field meanwhile.
        androidx.databinding.ObservableBoolean showEmpty = mShowEmpty;
        androidx.databinding.ObservableBoolean isManage = mIsManage;
        java.lang.String titleText = mTitleText;
        androidx.databinding.ObservableBoolean submitVisible = mSubmitVisible;
        androidx.databinding.ObservableBoolean toKtvButtonShown = mToKtvButtonShown;
        java.lang.String operationTipsText = mOperationTipsText;
        java.lang.String selectedCountTips = mSelectedCountTips;
        java.lang.String operationText = mOperationText;
        androidx.databinding.ObservableBoolean submitEnabled = mSubmitEnabled;
        java.lang.String collectTipsText = mCollectTipsText;
        androidx.databinding.ObservableBoolean selectedAll = mSelectedAll;

        boolean showEmptyGet = false;
        boolean isManageGet = false;
        boolean submitVisibleGet = false;
        boolean toKtvButtonShownGet = false;
        boolean submitEnabledGet = false;
        boolean selectedAllGet = false;
        boolean viewGoneShowEmpty = false;
        boolean notIsManageGet = false;
        boolean ivToKtvVisible = false;
        java.lang.String viewBooleanIsManageToolbarRightItemTextJavaLangObjectTvOperateTextAndroidStringCompleteTvOperateTextAndroidStringManage = null;
        android.graphics.drawable.Drawable toolbarLeftItemImageIc_title_bar_closeToolbarLeftItemImageIc_title_bar_back = null;

        // Mask 0x801 is showEmpty's bit plus the full-refresh bit. With showEmpty true,
        // viewGoneShowEmpty becomes false, and that false is what reaches setRightItemVisibility.
        if ((dirtyFlags & 0x801L) != 0) {
            // read showEmpty.get()
            showEmptyGet = (showEmpty != null) ? showEmpty.get() : false;


            // read !showEmpty.get()
            viewGoneShowEmpty = !showEmptyGet;
        }
        // Mask 0x802 covers isManage. The same read picks the toolbar's left drawable (close
        // versus back) and its right text (complete versus manage), so both change whenever manage
        // mode flips.
        if ((dirtyFlags & 0x802L) != 0) {
            // read isManage.get()
            isManageGet = (isManage != null) ? isManage.get() : false;
            // The inner test repeats the outer one and always passes. The bits 0x4000 to 0x20000
            // only record which branch was taken.
            if((dirtyFlags & 0x802L) != 0) {
                if(isManageGet) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
            }
        // read (isManage.get()) ? (ic_title_bar_close) : (ic_title_bar_back)
        toolbarLeftItemImageIc_title_bar_closeToolbarLeftItemImageIc_title_bar_back = AppCompatResources.getDrawable(this.toolbar.getContext(), (isManageGet) ? (R.drawable.ic_title_bar_close) : (R.drawable.ic_title_bar_back));
        // read (isManage.get()) ? (complete) : (manage)
        viewBooleanIsManageToolbarRightItemTextJavaLangObjectTvOperateTextAndroidStringCompleteTvOperateTextAndroidStringManage = this.toolbar.getResources().getString((isManageGet) ? (R.string.complete) : (R.string.manage));
        }
        if ((dirtyFlags & 0x804L) != 0) {
            // read submitVisible.get()
            submitVisibleGet = (submitVisible != null) ? submitVisible.get() : false;
        }
        // Mask 0x80a is 0x800, 0x8 and 0x2, because ivToKtv depends on both toKtvButtonShown and
        // isManage. A change to either recomputes it. Bit 0x2000 or 0x1000 records whether the
        // button flag is true.
        if ((dirtyFlags & 0x80aL) != 0) {
            // read toKtvButtonShown.get()
            toKtvButtonShownGet = (toKtvButtonShown != null) ? toKtvButtonShown.get() : false;
            if((dirtyFlags & 0x80aL) != 0) {
                if(toKtvButtonShownGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        if ((dirtyFlags & 0x810L) != 0) {
            // read submitEnabled.get()
            submitEnabledGet = (submitEnabled != null) ? submitEnabled.get() : false;
        }
        if ((dirtyFlags & 0x820L) != 0) {
            // read selectedAll.get()
            selectedAllGet = (selectedAll != null) ? selectedAll.get() : false;
        }

        // Bit 0x2000 is set only when toKtvButtonShown is true, and only then is !isManage needed.
        // isManage is read again here because, when only bit 0x8 is dirty, the 0x802 block was
        // skipped and isManageGet would still hold its default false.
        if ((dirtyFlags & 0x2000L) != 0) {
            // read isManage.get()
            if (isManage != null) {
                isManageGet = isManage.get();
            }
            if((dirtyFlags & 0x802L) != 0) {
                if(isManageGet) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
            }
            // read !isManage.get()
            notIsManageGet = !isManageGet;
        }

        // The button is visible only in the non-manage state. For example, with toKtvButtonShown
        // true and isManage true, notIsManageGet is false, so ivToKtvVisible is false; with
        // toKtvButtonShown false it is false whatever isManage holds.
        if ((dirtyFlags & 0x80aL) != 0) {
            // read (toKtvButtonShown.get()) ? (!isManage.get()) : (false)
            ivToKtvVisible = (toKtvButtonShownGet) ? (notIsManageGet) : (false);
        }

        // All of these views are driven by the one isManageGet value. The checkbox and the two
        // selection texts go through setVisible, the operate tips through setInvisible and the
        // collect tips through setGone, so each helper decides how a true value maps to its view's
        // visibility.
        if ((dirtyFlags & 0x802L) != 0) {
            ViewVisibility.setVisible(this.cbSelected, isManageGet);
            this.toolbar.setLeftItemImage(toolbarLeftItemImageIc_title_bar_closeToolbarLeftItemImageIc_title_bar_back);
            this.toolbar.setRightItemText(viewBooleanIsManageToolbarRightItemTextJavaLangObjectTvOperateTextAndroidStringCompleteTvOperateTextAndroidStringManage);
            ViewVisibility.setInvisible(this.tvOperateTips, isManageGet);
            ViewVisibility.setGone(this.tvProductionCollectTips, isManageGet);
            ViewVisibility.setVisible(this.tvSelectAllTitle, isManageGet);
            ViewVisibility.setVisible(this.tvSelectedCount, isManageGet);
        }
        if ((dirtyFlags & 0x820L) != 0) {
            // The checkbox follows selectedAll. When isManage is null its visibility was set from
            // false, but its checked state is still bound here.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbSelected, selectedAllGet);
        }
        if ((dirtyFlags & 0x80aL) != 0) {
            ViewVisibility.setVisible(this.ivToKtv, ivToKtvVisible);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            ViewVisibility.setVisible(this.layoutOperation, submitVisibleGet);
        }
        if ((dirtyFlags & 0x840L) != 0) {
            this.toolbar.setCenterText(titleText);
        }
        if ((dirtyFlags & 0x801L) != 0) {
            // Receives the inverse of showEmpty worked out in the 0x801 block.
            this.toolbar.setRightItemVisibility(viewGoneShowEmpty);
        }
        if ((dirtyFlags & 0x810L) != 0) {
            this.tvOperate.setEnabled(submitEnabledGet);
        }
        // Mask 0xa00 is the operationText bit 0x200 plus the full-refresh bit. The masks below
        // pair 0x800 with 0x80, 0x400 and 0x100 for the other three Strings.
        if ((dirtyFlags & 0xa00L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOperate, operationText);
        }
        if ((dirtyFlags & 0x880L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOperateTips, operationTipsText);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProductionCollectTips, collectTipsText);
        }
        if ((dirtyFlags & 0x900L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelectedCount, selectedCountTips);
        }
    }
    /* flag mapping
        flag 0 (0x1L): showEmpty
        flag 1 (0x2L): isManage
        flag 2 (0x4L): submitVisible
        flag 3 (0x8L): toKtvButtonShown
        flag 4 (0x10L): submitEnabled
        flag 5 (0x20L): selectedAll
        flag 6 (0x40L): titleText
        flag 7 (0x80L): operationTipsText
        flag 8 (0x100L): selectedCountTips
        flag 9 (0x200L): operationText
        flag 10 (0x400L): collectTipsText
        flag 11 (0x800L): null
        flag 12 (0x1000L): toKtvButtonShown is false
        flag 13 (0x2000L): toKtvButtonShown is true
        flag 14 (0x4000L): isManage is false
        flag 15 (0x8000L): isManage is true
        flag 16 (0x10000L): isManage is false
        flag 17 (0x20000L): isManage is true
    flag mapping end*/
}
