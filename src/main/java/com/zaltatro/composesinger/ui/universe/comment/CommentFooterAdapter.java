/*
 * Renders the footer row under a comment's replies: a tip text, an arrow icon and a rotation, all
 * driven by the footer node's status, plus a reply count read from its parent comment node. Status
 * 1 shows the loading text, a small loading icon and a running rotation. Status 2 shows the
 * expand-more text with a down arrow, and status 3 shows the collapse text with an up arrow. Any
 * other status shows the expand text with the formatted reply count and a down arrow. A full bind
 * and a payload bind carrying the reply-tips tag run the same steps. One rotation animation per
 * adapter instance is shared by all footer rows.
 */
package com.zaltatro.composesinger.ui.universe.comment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.LayoutCommentReplyFooterBinding;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.utils.StringUtils;
import com.zaltatro.composesinger.vo.CommentFooterNodeEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 底部回复的tipsAdapter
 */
public final class CommentFooterAdapter extends com.chad.library.adapter.base.provider.BaseNodeProvider {

    /**
     * The constructor loads this once and overrides its duration to 500 ms. The same instance is
     * started on whichever footer row is loading.
     */
    private Animation rotateAnimation;
    public static final Companion Companion = new Companion();

    public CommentFooterAdapter() {
        // The animation is loaded from the application instance, not from a view context, so it
        // exists before any row is bound.
        Animation animation = AnimationUtils.loadAnimation(ComposeSingerApp.Companion.getInstance(), R.anim.anim_loading_rotate);
        this.rotateAnimation = animation;
        this.rotateAnimation.setDuration(500L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_reply_footer;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, com.chad.library.adapter.base.entity.node.BaseNode item) {
        CommentFooterNodeEntity commentFooterNodeEntity = (CommentFooterNodeEntity)item;
        LayoutCommentReplyFooterBinding layoutCommentReplyFooterBinding =
                DataBindingUtil.bind(baseViewHolder.itemView);
        if (layoutCommentReplyFooterBinding != null) {
            // hasMoreReply is true only when the parent's reply count is above zero; a count of
            // zero gives false.
            layoutCommentReplyFooterBinding.setHasMoreReply(commentFooterNodeEntity.getParentNode().getReplyCount() > 0);
        }
        if (layoutCommentReplyFooterBinding != null) {
            layoutCommentReplyFooterBinding.setReplyTips(getReplyTips(commentFooterNodeEntity));
        }
        if (layoutCommentReplyFooterBinding != null) {
            ImageView imageView = layoutCommentReplyFooterBinding.ivArrow;
            if (imageView != null) {
                imageView.setImageResource(getArrowIcon(commentFooterNodeEntity));
            }
        }
        // When binding failed, null is passed here, and updateArrowAnimation then does nothing.
        updateArrowAnimation(commentFooterNodeEntity, layoutCommentReplyFooterBinding == null ? null : layoutCommentReplyFooterBinding.ivArrow);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, com.chad.library.adapter.base.entity.node.BaseNode item, List<? extends Object> list) {
        CommentFooterNodeEntity commentFooterNodeEntity = (CommentFooterNodeEntity)item;
        // This false is only the fallback of the ternary below, so the result matches the
        // full-bind check of reply count above zero.
        boolean hasMoreReply = false;
        LayoutCommentReplyFooterBinding layoutCommentReplyFooterBinding =
            DataBindingUtil.bind(baseViewHolder.itemView);
        // Only the first payload is read; it must exist and be a String. Any other tag leaves the
        // footer unchanged.
        String str = (String)list.get(0);
        if (Intrinsics.areEqual(str, "PAYLOAD_REPLY_TIPS_UPDATE")) {
            if (layoutCommentReplyFooterBinding != null) {
                layoutCommentReplyFooterBinding.setHasMoreReply(commentFooterNodeEntity.getParentNode().getReplyCount() > 0 ? true : hasMoreReply);
            }
            if (layoutCommentReplyFooterBinding != null) {
                layoutCommentReplyFooterBinding.setReplyTips(getReplyTips(commentFooterNodeEntity));
            }
            if (layoutCommentReplyFooterBinding != null) {
                ImageView imageView = layoutCommentReplyFooterBinding.ivArrow;
                if (imageView != null) {
                    imageView.setImageResource(getArrowIcon(commentFooterNodeEntity));
                }
            }
            updateArrowAnimation(commentFooterNodeEntity, layoutCommentReplyFooterBinding == null ? null : layoutCommentReplyFooterBinding.ivArrow);
        }
    }

    /**
     * Status 1 gives the loading text, 2 gives expand-more and 3 gives collapse. Any other status
     * gives the expand text with the parent's reply count formatted into it; for example, status 0
     * with 12 replies inserts StringUtils.formatNum(12).
     */
    private String getReplyTips(CommentFooterNodeEntity commentFooterNodeEntity) {
        int status = commentFooterNodeEntity.getStatus();
        if (status == 1) {
            return ResourceUtils.getString(R.string.universe_comment_reply_loading);
        }
        if (status == 2) {
            return ResourceUtils.getString(R.string.universe_comment_expand_more_reply);
        }
        if (status == 3) {
            return ResourceUtils.getString(R.string.universe_comment_collapse_reply);
        }
        return ResourceUtils.getString(R.string.universe_comment_expand_reply, StringUtils.formatNum(commentFooterNodeEntity.getParentNode().getReplyCount()));
    }

    private int getArrowIcon(CommentFooterNodeEntity commentFooterNodeEntity) {
        int status = commentFooterNodeEntity.getStatus();
        // In this nested ternary, status 1 gives the loading icon and status 3 gives the up arrow.
        // Every other status, 2 and 0 included, gives the down arrow.
        return status != 1 ? status != 3 ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up : R.drawable.icon_loading_small;
    }

    /**
     * The rotation starts only while status is 1 and is cleared otherwise, so a recycled row that
     * leaves the loading state stops spinning.
     */
    private void updateArrowAnimation(CommentFooterNodeEntity commentFooterNodeEntity, ImageView imageView) {
        if (commentFooterNodeEntity.getStatus() == 1) {
            if (imageView != null) {
                imageView.startAnimation(rotateAnimation);
            }
        } else if (imageView != null) {
            imageView.clearAnimation();
        }
    }

    @Override
    public int getItemViewType() {
        // View type 2 marks footer nodes for the node adapter, apart from comments (0) and replies
        // (1).
        return 2;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
