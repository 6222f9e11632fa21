/*
 * Declares the view holder for the item_production_card layout. It holds thirteen final view
 * references taken in its constructor, plus four bindable values: a ProductionEntity and three
 * nullable Boolean flags, whose setters are abstract and left to a subclass. The getters return
 * the stored fields as they are. Instances come from the inflate and bind factories, which all
 * reach ViewDataBinding.inflateInternal or bind with R.layout.item_production_card. The overloads
 * without a component use DataBindingUtil.getDefaultComponent().
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class ItemProductionCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSingerImage;

  @NonNull
  public final FrameLayout layoutOperation;

  @NonNull
  public final ConstraintLayout layoutReviewFailedLabel;

  @NonNull
  public final FlexboxLayout layoutTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final MissingCornerTextView tvProductionLabel;

  @NonNull
  public final TextView tvProductionName;

  @NonNull
  public final MissingCornerTextView tvReviewFailedLabel;

  /**
   * The three MissingCornerTextView labels are typed as that widget rather than as TextView, so
   * callers can use its own methods without a cast.
   */
  @NonNull
  public final MissingCornerTextView tvReviewingLabel;

  @Bindable
  protected ProductionEntity mProduction;

  /**
   * Unlike the boolean flags in ItemProductionBinding, these flags are boxed Boolean. Each can be
   * null, which is the field's value until something assigns it, so code that unboxes one must
   * handle null.
   */
  @Bindable
  protected Boolean mShowHeader;

  @Bindable
  protected Boolean mShowMoreButton;

  @Bindable
  protected Boolean mShowLikeButton;

  /**
   * The parameters run in the same order as the fields, and a subclass passing views by position
   * must keep that order. _localFieldCount tells ViewDataBinding how many observed fields the
   * subclass tracks.
   */
  protected ItemProductionCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBg, ImageView ivHeader, ImageView ivLike, ImageView ivMore, ImageView ivSingerImage,
      FrameLayout layoutOperation, ConstraintLayout layoutReviewFailedLabel,
      FlexboxLayout layoutTitle, TextView tvName, MissingCornerTextView tvProductionLabel,
      TextView tvProductionName, MissingCornerTextView tvReviewFailedLabel,
      MissingCornerTextView tvReviewingLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = ivBg;
    this.ivHeader = ivHeader;
    this.ivLike = ivLike;
    this.ivMore = ivMore;
    this.ivSingerImage = ivSingerImage;
    this.layoutOperation = layoutOperation;
    this.layoutReviewFailedLabel = layoutReviewFailedLabel;
    this.layoutTitle = layoutTitle;
    this.tvName = tvName;
    this.tvProductionLabel = tvProductionLabel;
    this.tvProductionName = tvProductionName;
    this.tvReviewFailedLabel = tvReviewFailedLabel;
    this.tvReviewingLabel = tvReviewingLabel;
  }

  public abstract void setProduction(@Nullable ProductionEntity production);

  @Nullable
  public ProductionEntity getProduction() {
    return mProduction;
  }

  public abstract void setShowHeader(@Nullable Boolean showHeader);

  @Nullable
  public Boolean getShowHeader() {
    return mShowHeader;
  }

  public abstract void setShowMoreButton(@Nullable Boolean showMoreButton);

  @Nullable
  public Boolean getShowMoreButton() {
    return mShowMoreButton;
  }

  public abstract void setShowLikeButton(@Nullable Boolean showLikeButton);

  @Nullable
  public Boolean getShowLikeButton() {
    return mShowLikeButton;
  }

  @NonNull
  public static ItemProductionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProductionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProductionCardBinding>inflateInternal(inflater, R.layout.item_production_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProductionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProductionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProductionCardBinding>inflateInternal(inflater, R.layout.item_production_card, null, false, component);
  }

  @NonNull
  public static ItemProductionCardBinding bind(@NonNull View view) {
    // Binds a view already inflated from item_production_card instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProductionCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of item_production_card.
    return (ItemProductionCardBinding)bind(component, view, R.layout.item_production_card);
  }
}
