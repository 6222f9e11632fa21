/*
 * Turns the five values of ItemProductionBinding into view updates for one production row. Each
 * setter records its value, sets its own bit in mDirtyFlags and schedules a rebind.
 * executeBindings takes the bits, reads the production entity only when its bit or the
 * full-refresh bit is set, derives branch bits from the counts, and writes only the views whose
 * inputs changed. Counts above zero show the entity's formatted text, zero or below show a string
 * resource, and the like icon follows the entity's like state. The constructor maps twenty views
 * and calls invalidateAll, so the first pass writes every bound view.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class ItemProductionBindingImpl extends ItemProductionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Indexes 10 to 19 are views with no binding expression, found by id. Indexes 0 to 9 come
        // from layout tags, and those are the ten views whose tags are cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 10);
        sViewsWithIds.put(R.id.view_lyric, 11);
        sViewsWithIds.put(R.id.iv_singer_image_expand, 12);
        sViewsWithIds.put(R.id.btn_play, 13);
        sViewsWithIds.put(R.id.iv_header, 14);
        sViewsWithIds.put(R.id.iv_follow, 15);
        sViewsWithIds.put(R.id.tv_production_des, 16);
        sViewsWithIds.put(R.id.iv_expand, 17);
        sViewsWithIds.put(R.id.guideline_comment, 18);
        sViewsWithIds.put(R.id.guideline_share, 19);
    }

    public ItemProductionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 20 slots, which covers the highest index, 19, used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ItemProductionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positions must follow the superclass constructor's parameter order, for example slot 13
        // is btnPlay and slot 0 the root container. A mismatch would fail the cast or attach a
        // field to the wrong view.
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.PlayerProgressImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (com.zaltatro.composesinger.widgets.HollowTextView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (com.ctetin.expandabletextviewlibrary.ExpandableTextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (com.zaltatro.framework.lyric3.EventLyricView) bindings[11]
            );
        this.container.setTag(null);
        this.groupPlayState.setTag(null);
        this.ivMore.setTag(null);
        this.ivProductionImg.setTag(null);
        this.tvComment.setTag(null);
        this.tvCreatorName.setTag(null);
        this.tvLike.setTag(null);
        this.tvMusicName.setTag(null);
        this.tvReviewStatus.setTag(null);
        this.tvShare.setTag(null);
        setRootTag(root);
        // Starts with only the full-refresh bit, so every bound view is written once before any
        // setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is the full refresh, and each mask in executeBindings (0x21, 0x22,
                // 0x24, 0x28, 0x30) contains it.
                mDirtyFlags = 0x20L;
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
        // Ids match the numbers each setter passes to notifyPropertyChanged, and unknown ids
        // return false. The boolean casts for ids 21 and 60 throw on null or on a value that is
        // not a Boolean.
        boolean variableSet = true;
        if (21 == variableId) {
            setIsContract((boolean) variable);
        }
        else if (45 == variableId) {
            setReviewStatusText((java.lang.String) variable);
        }
        else if (40 == variableId) {
            setProduction((com.zaltatro.composesinger.vo.ProductionEntity) variable);
        }
        else if (42 == variableId) {
            setProductionName((java.lang.String) variable);
        }
        else if (60 == variableId) {
            setShowMore((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsContract(boolean IsContract) {
        this.mIsContract = IsContract;
        synchronized(this) {
            // Bit 0x1 affects only the group and image visibility, through mask 0x21.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setReviewStatusText(@Nullable java.lang.String ReviewStatusText) {
        this.mReviewStatusText = ReviewStatusText;
        synchronized(this) {
            // Bit 0x2 affects only the tvReviewStatus text, through mask 0x22.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setProduction(@Nullable com.zaltatro.composesinger.vo.ProductionEntity Production) {
        this.mProduction = Production;
        synchronized(this) {
            // Bit 0x4 covers every value read from the entity, through mask 0x24.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setProductionName(@Nullable java.lang.String ProductionName) {
        this.mProductionName = ProductionName;
        synchronized(this) {
            // Bit 0x8 affects only tvMusicName, through mask 0x28.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setShowMore(boolean ShowMore) {
        this.mShowMore = ShowMore;
        synchronized(this) {
            // Bit 0x10 affects ivMore's visibility and enabled state, through mask 0x30.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change inside the production entity shows only after
        // setProduction or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter running during this pass sets its bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isContract = mIsContract;
        java.lang.String reviewStatusText = mReviewStatusText;
        com.zaltatro.composesinger.vo.ProductionEntity production = mProduction;
        java.lang.String productionName = mProductionName;
        boolean showMore = mShowMore;
        // These defaults cover a null production: all counts 0, no like, no user and no review
        // status.
        int productionCommentCount = 0;
        com.zaltatro.composesinger.vo.GUser productionUser = null;
        int productionShareCount = 0;
        boolean productionHasLike = false;
        int productionLikeCount = 0;
        android.graphics.drawable.Drawable tvLikeAndroidDrawableHasLikeIconHResourceTvLikeContextIconL = null;
        boolean showMoreN = false;
        java.lang.String productionLikeCountFormat = null;
        java.lang.String productionCommentCountFormat = null;
        java.lang.String productionShareCountFormat = null;
        boolean productionShowReviewStatus = false;
        boolean productionShowReviewStatusN = false;
        java.lang.String productionUserNickname = null;
        java.lang.String productionCommentCountInt0TvCommentAndroidStringProductionCommentProductionCommentCountFormat = null;
        java.lang.String productionLikeCountInt0TvLikeAndroidStringProductionLikeProductionLikeCountFormat = null;
        java.lang.String productionShareCountInt0TvShareAndroidStringProductionShareProductionShareCountFormat = null;
        boolean productionCommentCountGt0 = false;
        boolean productionLikeCountGt0 = false;
        boolean productionShareCountGt0 = false;

        if ((dirtyFlags & 0x24L) != 0) {



                // Each count and flag is read once here, and the later steps work on these local
                // copies.
                if (production != null) {
                    // read production.shareCount
                    productionShareCount = production.getShareCount();
                    // read production.likeCount
                    productionLikeCount = production.getLikeCount();
                    // read production.user
                    productionUser = production.getUser();
                    // read production.commentCount
                    productionCommentCount = production.getCommentCount();
                    // read production.hasLike
                    productionHasLike = production.getHasLike();
                    // read production.showReviewStatus
                    productionShowReviewStatus = production.getShowReviewStatus();
                }
            if((dirtyFlags & 0x24L) != 0) {
                if(productionHasLike) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read production.shareCount > 0
                productionShareCountGt0 = (productionShareCount) > (0);
                // read production.likeCount > 0
                productionLikeCountGt0 = (productionLikeCount) > (0);
                // read production.commentCount > 0
                productionCommentCountGt0 = (productionCommentCount) > (0);
                // read AppCompatResources.getDrawable(tvLike.getContext(), productionHasLike ? R.drawable.icon_like_h : R.drawable.icon_like)
                tvLikeAndroidDrawableHasLikeIconHResourceTvLikeContextIconL = AppCompatResources.getDrawable(tvLike.getContext(), productionHasLike ? R.drawable.icon_like_h : R.drawable.icon_like);
                // read !production.showReviewStatus
                productionShowReviewStatusN = !productionShowReviewStatus;
            // These branch bits record whether each count is above zero. 0x80, 0x2000 and 0x200
            // gate the reads of the formatted share, like and comment text below, so formatted
            // text is fetched only when it will be shown.
            if((dirtyFlags & 0x24L) != 0) {
                if(productionShareCountGt0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x24L) != 0) {
                if(productionLikeCountGt0) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x24L) != 0) {
                if(productionCommentCountGt0) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // The nickname stays null when either the production or its user is null, and
                // tvCreatorName then gets null text.
                if (productionUser != null) {
                    // read production.user.nickname
                    productionUserNickname = productionUser.getNickname();
                }
        }
        // Only the negation is stored here, because setHidden takes it while ivMore's enabled
        // state uses showMore directly.
        if ((dirtyFlags & 0x30L) != 0) {
                // read !showMore
                showMoreN = !showMore;
        }
        // Example: likeCount 12 sets bit 0x2000 above, so getLikeCountFormat supplies the text.
        // With likeCount 0, bit 0x1000 is set instead, this read is skipped and the value stays
        // null, which is never shown because the label string is chosen in that case.
        if ((dirtyFlags & 0x2000L) != 0 && production != null) {
                // read production.likeCountFormat
                productionLikeCountFormat = production.getLikeCountFormat();
        }
        if ((dirtyFlags & 0x200L) != 0 && production != null) {
                // read production.commentCountFormat
                productionCommentCountFormat = production.getCommentCountFormat();
        }
        if ((dirtyFlags & 0x80L) != 0 && production != null) {
                // read production.shareCountFormat
                productionShareCountFormat = production.getShareCountFormat();
        }
        if ((dirtyFlags & 0x24L) != 0) {
                // a count of zero shows the plain label instead of the number
                productionShareCountInt0TvShareAndroidStringProductionShareProductionShareCountFormat = productionShareCountGt0 ? productionShareCountFormat : tvShare.getResources().getString(R.string.production_share);
                productionCommentCountInt0TvCommentAndroidStringProductionCommentProductionCommentCountFormat = productionCommentCountGt0 ? productionCommentCountFormat : tvComment.getResources().getString(R.string.production_comment);
                // A negative count also fails the > 0 test, so likeCount -1 shows the
                // production_like label.
                productionLikeCountInt0TvLikeAndroidStringProductionLikeProductionLikeCountFormat = productionLikeCountGt0 ? productionLikeCountFormat : tvLike.getResources().getString(R.string.production_like);
        }
        // isContract true passes true to both the group and the image, and false passes false to
        // both.
        if ((dirtyFlags & 0x21L) != 0) {

            ViewVisibility.setGroupVisible(this.groupPlayState, isContract);
            ViewVisibility.setVisible(this.ivProductionImg, isContract);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Example: showMore false gives showMoreN true, so ivMore is passed to setHidden with
            // true and then disabled. showMore true does the opposite.
            ViewVisibility.setHidden(this.ivMore, showMoreN);
            this.ivMore.setEnabled(showMore);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvComment, productionCommentCountInt0TvCommentAndroidStringProductionCommentProductionCommentCountFormat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCreatorName, productionUserNickname);
            // The drawable is loaded from tvLike's context on each pass where the production bits
            // are set: icon_like_h when hasLike is true, icon_like otherwise.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.tvLike, tvLikeAndroidDrawableHasLikeIconHResourceTvLikeContextIconL);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLike, productionLikeCountInt0TvLikeAndroidStringProductionLikeProductionLikeCountFormat);
            // Visibility comes from the entity's showReviewStatus, negated for setHidden, while
            // the text is set in the 0x22 block, so the two can update in separate passes.
            ViewVisibility.setHidden(this.tvReviewStatus, productionShowReviewStatusN);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShare, productionShareCountInt0TvShareAndroidStringProductionShareProductionShareCountFormat);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // tvMusicName takes the separate productionName value, not a name read from the
            // entity.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMusicName, productionName);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReviewStatus, reviewStatusText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
