/*
 * Turns a VirtualSingerEntity into the apply button text, the tips text, the use count and the
 * visibility of the singer details. setVSinger or invalidateAll sets a dirty bit and requests a
 * rebind. executeBindings then snapshots the bits, reads status and useCount, derives the tests
 * for status 1, 2 and 3 and the two strings, and writes all six view properties when bit 0x1 or
 * 0x2 was set. Status 0, the null case, and any other value take the path where none of the three
 * tests holds.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class LayoutMySingerBindingImpl extends LayoutMySingerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The nine views found by id take slots 5 to 13. Slots 0 to 4 hold the container, the
        // group, the tips, the apply button and the use count, which are the views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_my_singer, 5);
        sViewsWithIds.put(R.id.ll_my_voice, 6);
        sViewsWithIds.put(R.id.iv_my_voice, 7);
        sViewsWithIds.put(R.id.tv_my_voice_title, 8);
        sViewsWithIds.put(R.id.ll_voice_level, 9);
        sViewsWithIds.put(R.id.iv_voice_level, 10);
        sViewsWithIds.put(R.id.tv_voice_level_title, 11);
        sViewsWithIds.put(R.id.ll_use_count, 12);
        sViewsWithIds.put(R.id.tv_use_count_title, 13);
    }

    public LayoutMySingerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots, one per view, matching the fourteen view fields of the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutMySingerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: for example, slot 3 goes
        // to tvApplySinger and slot 2 to tvApplySingerTips.
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            );
        this.container.setTag(null);
        this.groupApply.setTag(null);
        this.tvApplySinger.setTag(null);
        this.tvApplySingerTips.setTag(null);
        this.tvUseCount.setTag(null);
        // setRootTag links the root view to this binding; invalidateAll then schedules the first
        // pass while mVSinger is still null.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone makes executeBindings recompute everything, so a pending 0x1 can be
                // dropped.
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
        // The setter reports this same id through notifyPropertyChanged; any other id leaves the
        // binding unchanged and returns false.
        if (83 == variableId) {
            // The cast lets null through, and null binds as status 0 with use count 0; an object
            // of another type throws ClassCastException.
            setVSinger((com.zaltatro.composesinger.vo.VirtualSingerEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVSinger(@Nullable com.zaltatro.composesinger.vo.VirtualSingerEntity VSinger) {
        this.mVSinger = VSinger;
        synchronized(this) {
            // OR keeps a pending 0x2 set by invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so there is no
        // field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setVSinger that runs during the
            // pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vSingerStatusStatusReviewFailed = 0;
        java.lang.String tvMySingerAndroidStringZeroAndroidStringStatusPublishedTvMySingerAndroidStringStatusReviewFailedAndroidStringStatusReviewing = null;
        boolean statusReviewFailed = false;
        boolean statusReviewing = false;
        boolean statusPublished = false;
        java.lang.String tvUseCountUseCount = null;
        boolean statusReviewingEqualVSingerStatusStatusReviewingOrStatusPublishedEqualVSingerStatusStatusPublished = false;
        java.lang.String vSingerStatusEqualStatusPublishedStrIntToTrue = null;
        java.lang.String vSingerStatusEqualStatusReviewingIntToTrue = null;
        com.zaltatro.composesinger.vo.VirtualSingerEntity vSinger = mVSinger;
        int vSingerUseCount = 0;

        // Example, status 3 with useCount 12: only statusReviewFailed is true, so the button gets
        // the retry string and the tips the review-failed string, the group gets false, and
        // setGone gets false for both texts.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null entity leaves status and use count at 0, so the texts and visibilities
                // still get values instead of the pass throwing.
                if (vSinger != null) {
                    // read vSinger.status
                    vSingerStatusStatusReviewFailed = vSinger.getStatus();
                    // read vSinger.useCount
                    vSingerUseCount = vSinger.getUseCount();
                }

                // read vSinger.status == 3
                statusReviewFailed = (vSingerStatusStatusReviewFailed) == (3);
                // read vSinger.status == 1
                statusReviewing = (vSingerStatusStatusReviewFailed) == (1);
                // read vSinger.status == 2
                statusPublished = (vSingerStatusStatusReviewFailed) == (2);

                // read (vSinger.status == 3) ? @string/my_singer_apply_singer_retry : @string/my_singer_apply_singer_now
                tvMySingerAndroidStringZeroAndroidStringStatusPublishedTvMySingerAndroidStringStatusReviewFailedAndroidStringStatusReviewing = ((statusReviewFailed) ? (tvApplySinger.getResources().getString(R.string.my_singer_apply_singer_retry)) : (tvApplySinger.getResources().getString(R.string.my_singer_apply_singer_now)));
                // read StringUtils.formatNum(vSinger.useCount)
                tvUseCountUseCount = com.zaltatro.composesinger.utils.StringUtils.formatNum(vSingerUseCount);
            if((dirtyFlags & 0x3L) != 0) {
                if(statusReviewFailed) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(statusReviewFailed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusReviewing) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }

                // read (vSinger.status == 1) || (vSinger.status == 2)
                statusReviewingEqualVSingerStatusStatusReviewingOrStatusPublishedEqualVSingerStatusStatusPublished = (statusReviewing) || (statusPublished);
                // read (vSinger.status == 3) ? @string/my_singer_apply_singer_review_failed_tips : @string/my_singer_apply_singer_tips
                vSingerStatusEqualStatusPublishedStrIntToTrue = ((statusReviewFailed) ? (tvApplySingerTips.getResources().getString(R.string.my_singer_apply_singer_review_failed_tips)) : (tvApplySingerTips.getResources().getString(R.string.my_singer_apply_singer_tips)));
                // read (vSinger.status == 1) ? @string/my_singer_apply_singer_reviewing_tips : the tips above
                vSingerStatusEqualStatusReviewingIntToTrue = ((statusReviewing) ? (tvApplySingerTips.getResources().getString(R.string.my_singer_apply_singer_reviewing_tips)) : (vSingerStatusEqualStatusPublishedStrIntToTrue));
        }
        // Example, status 2: the group gets true and setGone gets true for the button and the
        // tips, yet the button text is still set to the apply-now string.
        if ((dirtyFlags & 0x3L) != 0) {
                // The group of the singer's voice, level and use count is shown only for status 2.
                ViewVisibility.setVisible(this.groupApply, statusPublished);
                // The apply button is gone while reviewing (1) or published (2); with a null
                // entity (status 0) or a failed review (3) it is shown.
                ViewVisibility.setGone(this.tvApplySinger, statusReviewingEqualVSingerStatusStatusReviewingOrStatusPublishedEqualVSingerStatusStatusPublished);
                // The tips tell the state of an application, so a published singer (2) has none.
                ViewVisibility.setGone(this.tvApplySingerTips, statusPublished);
            // For status 1 the button text is also the apply-now string, since only status 3
            // switches it to retry.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApplySinger, tvMySingerAndroidStringZeroAndroidStringStatusPublishedTvMySingerAndroidStringStatusReviewFailedAndroidStringStatusReviewing);
            // The tips text nests two choices: status 1 picks the reviewing tips first, status 3
            // the review-failed tips, and every other status the plain tips.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApplySingerTips, vSingerStatusEqualStatusReviewingIntToTrue);
            // The use count goes through StringUtils.formatNum on every pass, even for a null
            // entity, in which case 0 is formatted.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUseCount, tvUseCountUseCount);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
