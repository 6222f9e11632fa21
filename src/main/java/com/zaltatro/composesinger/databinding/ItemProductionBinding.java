/*
 * Declares the view holder for the item_production layout. It keeps final references to twenty
 * views of the inflated row and five bindable values, with the setters left abstract for
 * ItemProductionBindingImpl, which turns them into view updates. Callers obtain it through the
 * inflate or bind factories and then call the setters; the getters only return the stored value.
 * Each factory ends in ViewDataBinding.inflateInternal or bind with R.layout.item_production. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.HollowTextView;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;
import com.zaltatro.framework.lyric3.EventLyricView;

public abstract class ItemProductionBinding extends ViewDataBinding {
  @NonNull
  public final PlayerProgressImageView btnPlay;

  @NonNull
  public final ConstraintLayout container;

  /**
   * groupPlayState and ivProductionImg are both switched by the isContract value in
   * ItemProductionBindingImpl.
   */
  @NonNull
  public final Group groupPlayState;

  @NonNull
  public final Guideline guidelineComment;

  @NonNull
  public final Guideline guidelineShare;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final HollowTextView ivFollow;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivProductionImg;

  @NonNull
  public final ImageView ivSingerImageExpand;

  /**
   * tvComment, tvLike and tvShare show either a formatted count or a plain label, chosen in
   * ItemProductionBindingImpl from the production's counts.
   */
  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCreatorName;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final ExpandableTextView tvProductionDes;

  @NonNull
  public final TextView tvReviewStatus;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final EventLyricView viewLyric;

  /**
   * The production entity whose counts, like state, creator nickname and review-status flag fill
   * the comment, like, share, creator-name and review-status views.
   */
  @Bindable
  protected ProductionEntity mProduction;

  /**
   * Feeds tvMusicName. It is separate from the entity, so calling only setProduction leaves the
   * music name as it was.
   */
  @Bindable
  protected String mProductionName;

  /**
   * Drives the visibility of groupPlayState and ivProductionImg together.
   */
  @Bindable
  protected boolean mIsContract;

  /**
   * When true, ivMore is shown and enabled; when false, it is hidden and disabled.
   */
  @Bindable
  protected boolean mShowMore;

  /**
   * Sets the text of tvReviewStatus, while that view's visibility comes from the production
   * entity.
   */
  @Bindable
  protected String mReviewStatusText;

  /**
   * The parameter order must match the positional casts in ItemProductionBindingImpl, since both
   * sides go by index. _localFieldCount is the number of observed fields, which that subclass
   * passes as 0.
   */
  protected ItemProductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerProgressImageView btnPlay, ConstraintLayout container, Group groupPlayState,
      Guideline guidelineComment, Guideline guidelineShare, ImageView ivBg, ImageView ivExpand,
      HollowTextView ivFollow, ImageView ivHeader, ImageView ivMore, ImageView ivProductionImg,
      ImageView ivSingerImageExpand, TextView tvComment, TextView tvCreatorName, TextView tvLike,
      TextView tvMusicName, ExpandableTextView tvProductionDes, TextView tvReviewStatus,
      TextView tvShare, EventLyricView viewLyric) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlay = btnPlay;
    this.container = container;
    this.groupPlayState = groupPlayState;
    this.guidelineComment = guidelineComment;
    this.guidelineShare = guidelineShare;
    this.ivBg = ivBg;
    this.ivExpand = ivExpand;
    this.ivFollow = ivFollow;
    this.ivHeader = ivHeader;
    this.ivMore = ivMore;
    this.ivProductionImg = ivProductionImg;
    this.ivSingerImageExpand = ivSingerImageExpand;
    this.tvComment = tvComment;
    this.tvCreatorName = tvCreatorName;
    this.tvLike = tvLike;
    this.tvMusicName = tvMusicName;
    this.tvProductionDes = tvProductionDes;
    this.tvReviewStatus = tvReviewStatus;
    this.tvShare = tvShare;
    this.viewLyric = viewLyric;
  }

  public abstract void setProduction(@Nullable ProductionEntity production);

  /**
   * Returns the value last given to setProduction, or null if it was never set.
   */
  @Nullable
  public ProductionEntity getProduction() {
    return mProduction;
  }

  public abstract void setProductionName(@Nullable String productionName);

  @Nullable
  public String getProductionName() {
    return mProductionName;
  }

  public abstract void setIsContract(boolean isContract);

  public boolean getIsContract() {
    return mIsContract;
  }

  public abstract void setShowMore(boolean showMore);

  public boolean getShowMore() {
    return mShowMore;
  }

  public abstract void setReviewStatusText(@Nullable String reviewStatusText);

  @Nullable
  public String getReviewStatusText() {
    return mReviewStatusText;
  }

  @NonNull
  public static ItemProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the row is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProductionBinding>inflateInternal(inflater, R.layout.item_production, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied until the view is added
    // to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProductionBinding>inflateInternal(inflater, R.layout.item_production, null, false, component);
  }

  @NonNull
  public static ItemProductionBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProductionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of item_production, which is what selects this
    // binding class.
    return (ItemProductionBinding)bind(component, view, R.layout.item_production);
  }
}
