/*
 * Holds direct references to the 25 views of the item_production_detail layout, together with two
 * bindable inputs: a play-button flag and the production. Getters return the stored inputs, while
 * the setters are abstract and implemented by ItemProductionDetailBindingImpl, which also computes
 * the view updates. The static inflate and bind overloads all go through inflateInternal or bind
 * with the same layout resource. The overloads without a component parameter fall back to
 * DataBindingUtil's default component.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.zaltatro.composesinger.R;

/**
 * Covers the calls from the non-deprecated factory overloads into the deprecated ones below.
 */
@SuppressWarnings("deprecation")
public abstract class ItemProductionDetailBinding extends androidx.databinding.ViewDataBinding {

    /**
     * In the Impl this is slot 0, the layout's root view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.ImageView ivArrow;
    @NonNull
    public final android.widget.ImageView ivBg;
    @NonNull
    public final android.widget.ImageView ivComment;
    @NonNull
    public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView ivFollow;
    @NonNull
    public final android.widget.ImageView ivHeader;
    @NonNull
    public final android.widget.ImageView ivLike;
    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.ImageView ivShare;
    @NonNull
    public final android.widget.ImageView ivSingerImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutReviewFailedLabel;
    @NonNull
    public final com.zaltatro.composesinger.widgets.NoScrollConstraintLayout layoutSeekBarMusic;
    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar seekBarMusic;
    @NonNull
    public final android.widget.TextView tvCommentCount;
    @NonNull
    public final android.widget.TextView tvLikeCount;
    @NonNull
    public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvOperate;
    @NonNull
    public final android.widget.TextView tvProductionDes;
    @NonNull
    public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvProductionLabel;
    @NonNull
    public final android.widget.TextView tvProductionName;
    @NonNull
    public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvReviewFailedLabel;
    @NonNull
    public final android.widget.TextView tvShareCount;
    @NonNull
    public final android.widget.TextView tvSingerName;
    @NonNull
    public final android.widget.TextView tvUserName;
    @NonNull
    public final com.zaltatro.framework.lyric3.EventLyricView viewLyric;
    @NonNull
    public final android.view.View viewPauseMask;
    /**
     * A primitive field, so it reads false until a value is set.
     */
    @Bindable
    protected boolean mShowPlayButton;
    /**
     * Null until a production is set; the Impl treats null as zero counts and status values.
     */
    @Bindable
    protected com.zaltatro.composesinger.vo.ProductionEntity mProduction;

    /**
     * The parameter order is fixed, and the Impl passes its bindings slots in exactly this
     * sequence. Swapping two parameters of the same type would silently attach the wrong view.
     */
    protected ItemProductionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout container
        , android.widget.ImageView ivArrow
        , android.widget.ImageView ivBg
        , android.widget.ImageView ivComment
        , com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView ivFollow
        , android.widget.ImageView ivHeader
        , android.widget.ImageView ivLike
        , android.widget.ImageView ivPlay
        , android.widget.ImageView ivShare
        , android.widget.ImageView ivSingerImage
        , androidx.constraintlayout.widget.ConstraintLayout layoutReviewFailedLabel
        , com.zaltatro.composesinger.widgets.NoScrollConstraintLayout layoutSeekBarMusic
        , androidx.appcompat.widget.AppCompatSeekBar seekBarMusic
        , android.widget.TextView tvCommentCount
        , android.widget.TextView tvLikeCount
        , com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvOperate
        , android.widget.TextView tvProductionDes
        , com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvProductionLabel
        , android.widget.TextView tvProductionName
        , com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView tvReviewFailedLabel
        , android.widget.TextView tvShareCount
        , android.widget.TextView tvSingerName
        , android.widget.TextView tvUserName
        , com.zaltatro.framework.lyric3.EventLyricView viewLyric
        , android.view.View viewPauseMask
    ) {
        // _localFieldCount is the number of observable fields the binding tracks, and the Impl
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivArrow = ivArrow;
        this.ivBg = ivBg;
        this.ivComment = ivComment;
        this.ivFollow = ivFollow;
        this.ivHeader = ivHeader;
        this.ivLike = ivLike;
        this.ivPlay = ivPlay;
        this.ivShare = ivShare;
        this.ivSingerImage = ivSingerImage;
        this.layoutReviewFailedLabel = layoutReviewFailedLabel;
        this.layoutSeekBarMusic = layoutSeekBarMusic;
        this.seekBarMusic = seekBarMusic;
        this.tvCommentCount = tvCommentCount;
        this.tvLikeCount = tvLikeCount;
        this.tvOperate = tvOperate;
        this.tvProductionDes = tvProductionDes;
        this.tvProductionLabel = tvProductionLabel;
        this.tvProductionName = tvProductionName;
        this.tvReviewFailedLabel = tvReviewFailedLabel;
        this.tvShareCount = tvShareCount;
        this.tvSingerName = tvSingerName;
        this.tvUserName = tvUserName;
        this.viewLyric = viewLyric;
        // Every reference is final and assigned once here, so it stays valid for the life of the
        // binding.
        this.viewPauseMask = viewPauseMask;
    }

    /**
     * Implementations store the value and schedule a rebind.
     */
    public abstract void setShowPlayButton(boolean ShowPlayButton);

    /**
     * Returns the stored value without causing any rebind.
     */
    public boolean getShowPlayButton() {
        return mShowPlayButton;
    }

    /**
     * Implementations accept null.
     */
    public abstract void setProduction(@Nullable com.zaltatro.composesinger.vo.ProductionEntity Production);

    @Nullable
    public com.zaltatro.composesinger.vo.ProductionEntity getProduction() {
        return mProduction;
    }

    @NonNull
    public static ItemProductionDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemProductionDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate paths end here with the same layout resource, so the returned binding always
        // matches item_production_detail.
        return inflateInternal(inflater, R.layout.item_production_detail, root, attachToRoot, component);
    }
    @NonNull
    public static ItemProductionDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemProductionDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return inflateInternal(inflater, R.layout.item_production_detail, null, false, component);
    }
    @NonNull
    public static ItemProductionDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemProductionDetailBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (ItemProductionDetailBinding)bind(component, view, R.layout.item_production_detail);
    }
}
