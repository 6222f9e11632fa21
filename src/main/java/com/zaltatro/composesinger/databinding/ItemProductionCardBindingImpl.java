/*
 * Binds the production card layout by mapping its view tree into 14 slots, handing those views to
 * the superclass constructor and scheduling a first full rebind. Four setters store the production
 * and three nullable show flags. Each one ORs its own bit into mDirtyFlags, notifies observers of
 * its variable id and requests a rebind, and setVariable routes numeric ids to them.
 * executeBindings later takes and clears the dirty bits under the object's lock and updates only
 * the views whose inputs changed. Setters can therefore be called in any order, and several
 * changes before one pass are applied together.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class ItemProductionCardBindingImpl extends ItemProductionCardBinding { 

    /**
     * A null value means no included sub-layouts are mapped into the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that no expression drives are mapped by resource id into slots 6 to 13. Slot 0 is
        // the root, and slots 1 to 5 hold the five views whose tags the constructor resets.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 6);
        sViewsWithIds.put(R.id.layout_title, 7);
        sViewsWithIds.put(R.id.tv_production_name, 8);
        sViewsWithIds.put(R.id.tv_production_label, 9);
        sViewsWithIds.put(R.id.tv_review_failed_label, 10);
        sViewsWithIds.put(R.id.iv_singer_image, 11);
        sViewsWithIds.put(R.id.tv_name, 12);
        sViewsWithIds.put(R.id.layout_operation, 13);
    }
    /**
     * The root ConstraintLayout from slot 0 is kept here because the superclass constructor
     * receives no parameter for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemProductionCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 14 must exceed the highest index used, which is 13 for
        // layout_operation; a smaller count would leave that slot unmapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemProductionCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks a slot by index, but the argument order must follow the superclass
        // constructor's parameter order. The local field count of 0 means no observable fields are
        // tracked, which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.google.android.flexbox.FlexboxLayout) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[10]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[1]
            );
        // After mapping, the tags on the driven views are reset to null, and setRootTag then
        // records this binding on the root view.
        this.ivHeader.setTag(null);
        this.ivLike.setTag(null);
        this.ivMore.setTag(null);
        this.layoutReviewFailedLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvReviewingLabel.setTag(null);
        setRootTag(root);
        // The first pass is scheduled only after every view reference is assigned, so
        // executeBindings never sees an unset view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed, replacing the all-ones start value with
                // just the invalidate-all bit. Every mask tested in executeBindings (0x11, 0x12,
                // 0x14, 0x18) includes 0x10, so the next pass refreshes every driven view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including branch bits, although setters and invalidateAll
        // only ever store bits 0x1 to 0x10.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The method returns false for unknown ids so the caller can tell the variable does not
        // belong to this layout. A value of the wrong type for a known id fails the cast with a
        // ClassCastException.
        boolean variableSet = true;
        if (40 == variableId) {
            setProduction((com.zaltatro.composesinger.vo.ProductionEntity) variable);
        }
        else if (57 == variableId) {
            setShowHeader((java.lang.Boolean) variable);
        }
        else if (59 == variableId) {
            setShowLikeButton((java.lang.Boolean) variable);
        }
        else if (61 == variableId) {
            setShowMoreButton((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value before marking the dirty bit, so the pass reads the latest value. Repeated
     * calls before a pass collapse into one update.
     */
    public void setProduction(@Nullable com.zaltatro.composesinger.vo.ProductionEntity Production) {
        this.mProduction = Production;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    /**
     * A null Boolean is stored as is; executeBindings later treats null as false.
     */
    public void setShowHeader(@Nullable java.lang.Boolean ShowHeader) {
        this.mShowHeader = ShowHeader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    public void setShowLikeButton(@Nullable java.lang.Boolean ShowLikeButton) {
        this.mShowLikeButton = ShowLikeButton;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    public void setShowMoreButton(@Nullable java.lang.Boolean ShowMoreButton) {
        this.mShowMoreButton = ShowMoreButton;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed together under the same lock the setters use. A setter
        // running during this pass therefore marks a bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zaltatro.composesinger.vo.ProductionEntity production = mProduction;
        java.lang.Boolean showHeader = mShowHeader;
        java.lang.Boolean showLikeButton = mShowLikeButton;
        java.lang.Boolean showMoreButton = mShowMoreButton;

        boolean productionReviewStatusGet3 = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowHeader = false;
        boolean productionSynthetizeStatusGet1 = false;
        boolean productionReviewStatusGet1 = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowLikeButton = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowMoreButton = false;
        boolean showReviewingLabel = false;
        int productionReviewStatus = 0;
        int productionSynthetizeStatus = 0;

        // 0x11 means that either the production changed or everything was invalidated.
        if ((dirtyFlags & 0x11L) != 0) {



                // A null production leaves reviewStatus at 0, so neither comparison holds and both
                // review labels end up hidden.
                if (production != null) {
                    // read production.reviewStatus
                    productionReviewStatus = production.getReviewStatus();
                }


                // read production.reviewStatus == 1
                productionReviewStatusGet1 = (productionReviewStatus) == (1);
                // read production.reviewStatus == 3
                productionReviewStatusGet3 = (productionReviewStatus) == (3);
            // The branch bit is set only in the local copy. 0x20 gates the synthetizeStatus read
            // below, so that status is read only when reviewStatus is not 1. For example,
            // reviewStatus 1 sets 0x40 and skips the read, while reviewStatus 2 sets 0x20 and
            // reads it.
            if((dirtyFlags & 0x11L) != 0) {
                if(productionReviewStatusGet1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }

        if ((dirtyFlags & 0x12L) != 0) {



                // read ShowHeader != null ? ShowHeader : false
                androidxDatabindingViewDataBindingSafeUnboxShowHeader = androidx.databinding.ViewDataBinding.safeUnbox(showHeader);
        }

        if ((dirtyFlags & 0x14L) != 0) {



                // read ShowLikeButton != null ? ShowLikeButton : false
                androidxDatabindingViewDataBindingSafeUnboxShowLikeButton = androidx.databinding.ViewDataBinding.safeUnbox(showLikeButton);
        }

        if ((dirtyFlags & 0x18L) != 0) {



                // read ShowMoreButton != null ? ShowMoreButton : false
                androidxDatabindingViewDataBindingSafeUnboxShowMoreButton = androidx.databinding.ViewDataBinding.safeUnbox(showMoreButton);
        }

        // This block can only run after the 0x11 block above set 0x20 in this same pass, so the
        // two blocks must keep this order.
        if ((dirtyFlags & 0x20L) != 0) {

                if (production != null) {
                    // read production.synthetizeStatus
                    productionSynthetizeStatus = production.getSynthetizeStatus();
                }

                // read production.synthetizeStatus == 1
                productionSynthetizeStatusGet1 = (productionSynthetizeStatus) == (1);
        }

        // For example, reviewStatus 1 gives true, and reviewStatus 2 with synthetizeStatus 1 also
        // gives true. reviewStatus 2 with synthetizeStatus 0 gives false.
        if ((dirtyFlags & 0x11L) != 0) {

                // read production.reviewStatus == 1 ? true : production.synthetizeStatus == 1
                showReviewingLabel = ((productionReviewStatusGet1) ? (true) : (productionSynthetizeStatusGet1));
        }

        if ((dirtyFlags & 0x11L) != 0) {

            // Review status 3 drives the failed label, independently of the reviewing label.
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.layoutReviewFailedLabel, productionReviewStatusGet3);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.tvReviewingLabel, showReviewingLabel);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Each show flag updates only its own view, so changing one flag leaves the other
            // views untouched.
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.ivHeader, androidxDatabindingViewDataBindingSafeUnboxShowHeader);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.ivLike, androidxDatabindingViewDataBindingSafeUnboxShowLikeButton);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.ivMore, androidxDatabindingViewDataBindingSafeUnboxShowMoreButton);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): production
        flag 1 (0x2L): showHeader
        flag 2 (0x4L): showLikeButton
        flag 3 (0x8L): showMoreButton
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): production.reviewStatus == 1 is false
        flag 6 (0x40L): production.reviewStatus == 1 is true
    flag mapping end*/
}
