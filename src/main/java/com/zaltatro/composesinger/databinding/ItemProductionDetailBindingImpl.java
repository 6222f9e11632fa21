/*
 * Drives the production detail layout from two inputs: a primitive play-button flag and a nullable
 * production. Each setter ORs its own bit into mDirtyFlags and requests a rebind, and setVariable
 * dispatches numeric ids to the setters. executeBindings takes and clears the bits under the lock,
 * then recomputes only what depends on the changed input. The play flag toggles the play icon and
 * pause mask, while the production feeds the like, comment and share icons and counts and the
 * review-failed label. Branch bits are added to the local copy of the flags so that hasLike is
 * read only when the like count is positive.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.zaltatro.composesinger.R;

public class ItemProductionDetailBindingImpl extends ItemProductionDetailBinding { 

    /**
     * A null value means no included sub-layouts are mapped.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 10);
        sViewsWithIds.put(R.id.tv_production_name, 11);
        sViewsWithIds.put(R.id.tv_review_failed_label, 12);
        sViewsWithIds.put(R.id.tv_production_label, 13);
        sViewsWithIds.put(R.id.tv_singer_name, 14);
        sViewsWithIds.put(R.id.view_lyric, 15);
        sViewsWithIds.put(R.id.iv_singer_image, 16);
        sViewsWithIds.put(R.id.layout_seek_bar_music, 17);
        sViewsWithIds.put(R.id.seek_bar_music, 18);
        sViewsWithIds.put(R.id.tv_operate, 19);
        sViewsWithIds.put(R.id.iv_arrow, 20);
        sViewsWithIds.put(R.id.tv_production_des, 21);
        sViewsWithIds.put(R.id.iv_header, 22);
        sViewsWithIds.put(R.id.tv_user_name, 23);
        sViewsWithIds.put(R.id.iv_follow, 24);
    }

    public ItemProductionDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots cover indices 0 through 24, so the count must grow with any new mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItemProductionDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices are out of order on purpose: each cast must line up with the matching
        // superclass constructor parameter.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[24]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.zaltatro.composesinger.widgets.NoScrollConstraintLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (com.zaltatro.framework.lyric3.EventLyricView) bindings[15]
            , (android.view.View) bindings[8]
            );
        // The driven views' tags are reset after mapping, and setRootTag then records this binding
        // on the root.
        this.container.setTag(null);
        this.ivComment.setTag(null);
        this.ivLike.setTag(null);
        this.ivPlay.setTag(null);
        this.ivShare.setTag(null);
        this.layoutReviewFailedLabel.setTag(null);
        this.tvCommentCount.setTag(null);
        this.tvLikeCount.setTag(null);
        this.tvShareCount.setTag(null);
        this.viewPauseMask.setTag(null);
        setRootTag(root);
        // The pass is scheduled only after every view field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed, so only the invalidate-all bit 0x4
                // remains. Both 0x5 and 0x6 include it, so the next pass refreshes every driven
                // view.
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
        // The Boolean cast is unboxed into the primitive setter parameter.
        if (62 == variableId) {
            setShowPlayButton((java.lang.Boolean) variable);
        }
        else if (40 == variableId) {
            setProduction((com.zaltatro.composesinger.vo.ProductionEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0x1, which only the play icon and pause mask depend on, so toggling play never
     * recomputes production views.
     */
    public void setShowPlayButton(boolean ShowPlayButton) {
        this.mShowPlayButton = ShowPlayButton;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    /**
     * Marks bit 0x2. Any new production, even one equal to the old, recomputes every count, icon
     * and label.
     */
    public void setProduction(@Nullable com.zaltatro.composesinger.vo.ProductionEntity Production) {
        this.mProduction = Production;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the setters' lock means a set during the pass
        // schedules another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showPlayButton = mShowPlayButton;
        com.zaltatro.composesinger.vo.ProductionEntity production = mProduction;

        boolean showPlayButtonEqualsFalse = false;
        java.lang.String productionLikeCountFormat = null;
        int productionShareCount = 0;
        int productionLikeCount = 0;
        int productionReviewStatus = 0;
        java.lang.String productionCommentCountFormat = null;
        int productionCommentCount = 0;
        java.lang.String productionShareCountFormat = null;
        int productionContentType = 0;
        boolean productionHasLike = false;

        boolean productionShareCountGt0 = false;
        boolean productionLikeCountGt0 = false;
        boolean productionCommentCountGt0 = false;
        boolean productionReviewStatusEquals3 = false;
        boolean showInteraction = false;
        boolean showLikeCount = false;
        boolean showCommentCount = false;
        android.graphics.drawable.Drawable shareDrawable = null;
        android.graphics.drawable.Drawable commentDrawable = null;
        android.graphics.drawable.Drawable hasLikeDrawable = null;
        android.graphics.drawable.Drawable likeDrawable = null;

        // 0x5 means that showPlayButton changed or everything was invalidated.
        if ((dirtyFlags & 0x5L) != 0) {



                // read !showPlayButton
                showPlayButtonEqualsFalse = (showPlayButton) == (false);
        }
        // 0x6 means that the production changed or everything was invalidated. A null production
        // leaves every count, status and content type at 0 and every format string null. That
        // shows the comment and like icons, hides all three counts and picks the plain share,
        // comment and like icons.
        if ((dirtyFlags & 0x6L) != 0) {



                if (production != null) {
                    // read production.likeCountFormat
                    productionLikeCountFormat = production.getLikeCountFormat();
                    // read production.shareCount
                    productionShareCount = production.getShareCount();
                    // read production.likeCount
                    productionLikeCount = production.getLikeCount();
                    // read production.reviewStatus
                    productionReviewStatus = production.getReviewStatus();
                    // read production.commentCountFormat
                    productionCommentCountFormat = production.getCommentCountFormat();
                    // read production.commentCount
                    productionCommentCount = production.getCommentCount();
                    // read production.shareCountFormat
                    productionShareCountFormat = production.getShareCountFormat();
                    // read production.contentType
                    productionContentType = production.getContentType();
                }


                // read production.shareCount > 0
                productionShareCountGt0 = (productionShareCount) > (0);
                // read production.likeCount > 0
                productionLikeCountGt0 = (productionLikeCount) > (0);
                // read production.reviewStatus == 3
                productionReviewStatusEquals3 = (productionReviewStatus) == (3);
                // read production.commentCount > 0
                productionCommentCountGt0 = (productionCommentCount) > (0);
                // read production.contentType != 1
                showInteraction = (productionContentType) != (1);
            if((dirtyFlags & 0x6L) != 0) {
                if(productionShareCountGt0) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // 0x400 is the branch bit that gates the hasLike read further down, so a like count of
            // 0 never reads hasLike.
            if((dirtyFlags & 0x6L) != 0) {
                if(productionLikeCountGt0) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(productionCommentCountGt0) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x2000L;
                }
            }
                // read production.shareCount > 0 ? icon_share_big_c : icon_share_big
                shareDrawable = ((productionShareCountGt0) ? (AppCompatResources.getDrawable(this.ivShare.getContext(), R.drawable.icon_share_big_c)) : (AppCompatResources.getDrawable(this.ivShare.getContext(), R.drawable.icon_share_big)));
                // read production.commentCount > 0 ? icon_comment_big_c : icon_comment_big
                commentDrawable = AppCompatResources.getDrawable(this.ivComment.getContext(), (productionCommentCountGt0) ? (R.drawable.icon_comment_big_c) : (R.drawable.icon_comment_big));
        }

        // For example, commentCount 4 with contentType 2 gives showCommentCount true, while the
        // same count with contentType 1 gives false.
        if ((dirtyFlags & 0x6L) != 0) {

                // read production.commentCount > 0 ? production.contentType != 1 : false
                showCommentCount = ((productionCommentCountGt0) ? (showInteraction) : (false));
                // read production.likeCount > 0 ? production.contentType != 1 : false
                showLikeCount = ((productionLikeCountGt0) ? (showInteraction) : (false));
        }

        // This must follow the 0x6 block, because 0x400 is set only there in the local flags;
        // setters and invalidateAll never store it.
        if ((dirtyFlags & 0x400L) != 0) {

                if (production != null) {
                    // read production.hasLike
                    productionHasLike = production.getHasLike();
                }
            if((dirtyFlags & 0x400L) != 0) {
                if(productionHasLike) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read production.hasLike ? icon_like_big_h : icon_like_big_c
                hasLikeDrawable = AppCompatResources.getDrawable(this.ivLike.getContext(), (productionHasLike) ? (R.drawable.icon_like_big_h) : (R.drawable.icon_like_big_c));
        }

        // For example, likeCount 5 with hasLike true gives icon_like_big_h, likeCount 5 with
        // hasLike false gives icon_like_big_c, and likeCount 0 gives icon_like_big.
        // hasLikeDrawable stays null only on the branch that does not use it.
        if ((dirtyFlags & 0x6L) != 0) {

                // read production.likeCount > 0 ? (production.hasLike ? icon_like_big_h : icon_like_big_c) : icon_like_big
                likeDrawable = ((productionLikeCountGt0) ? (hasLikeDrawable) : (AppCompatResources.getDrawable(this.ivLike.getContext(), R.drawable.icon_like_big)));
        }
        // Visibility and content are set together for each view, so a count view receives its text
        // even while it is being hidden.
        if ((dirtyFlags & 0x6L) != 0) {

            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.ivComment, showInteraction);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivComment, commentDrawable);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.ivLike, showInteraction);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivLike, likeDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivShare, shareDrawable);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.layoutReviewFailedLabel, productionReviewStatusEquals3);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.tvCommentCount, showCommentCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentCount, productionCommentCountFormat);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.tvLikeCount, showLikeCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLikeCount, productionLikeCountFormat);
            // Share count visibility depends only on a positive share count, not on content type.
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrGone(this.tvShareCount, productionShareCountGt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShareCount, productionShareCountFormat);
        }
        // The play icon and pause mask both receive the negated flag through
        // setVisibleOrInvisible, so they always change together.
        if ((dirtyFlags & 0x5L) != 0) {

            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrInvisible(this.ivPlay, showPlayButtonEqualsFalse);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleOrInvisible(this.viewPauseMask, showPlayButtonEqualsFalse);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showPlayButton
        flag 1 (0x2L): production
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): production.commentCount > 0 is false
        flag 4 (0x10L): production.commentCount > 0 is true
        flag 5 (0x20L): production.hasLike is false
        flag 6 (0x40L): production.hasLike is true
        flag 7 (0x80L): production.likeCount > 0 is false
        flag 8 (0x100L): production.likeCount > 0 is true
        flag 9 (0x200L): production.likeCount > 0 is false
        flag 10 (0x400L): production.likeCount > 0 is true
        flag 11 (0x800L): production.shareCount > 0 is false
        flag 12 (0x1000L): production.shareCount > 0 is true
        flag 13 (0x2000L): production.commentCount > 0 is false
        flag 14 (0x4000L): production.commentCount > 0 is true
    flag mapping end*/
}
