/*
 * Binds a reply node into the item_comment_reply layout under item view type 1, in the same way
 * the top-level comment provider does. A full bind sets the emotion-processed content, the entity,
 * a circular avatar with the default avatar as placeholder, and the location or a fixed
 * placeholder text when it is blank. A payload bind resets the entity and reloads the avatar only
 * for the user-info tag.
 */
package com.zaltatro.composesinger.ui.universe.comment;

import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.ItemCommentReplyBinding;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.vo.CommentReplyEntity;
import com.zaltatro.composesinger.widgets.emotion.CommentEmojiHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class CommentReplyAdapter extends com.chad.library.adapter.base.provider.BaseNodeProvider {

    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return R.layout.item_comment_reply;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, com.chad.library.adapter.base.entity.node.BaseNode item) {
        // A null binding means the item view has no generated binding, and then nothing is drawn.
        ItemCommentReplyBinding itemCommentReplyBinding = DataBindingUtil.bind(baseViewHolder.itemView);
        if (itemCommentReplyBinding != null) {
            CommentReplyEntity commentSetData = (CommentReplyEntity)item;
            // The text passes through the emotion helper with this TextView, so the row shows
            // processed content rather than the raw string.
            itemCommentReplyBinding.tvComment.setText(CommentEmojiHelper.getSongCommentEmotionString(getContext(), itemCommentReplyBinding.tvComment, commentSetData.getContent()));
            itemCommentReplyBinding.setComment(commentSetData);
            ImageLoaderUtil instance = ImageLoaderUtil.INSTANCE;
            String headerUrl = commentSetData.getHeaderUrl();
            ImageView ivHeader = itemCommentReplyBinding.ivHeader;
            instance.loadCircleImage(headerUrl, R.drawable.icon_default_user_avatar, ivHeader);
            String location = commentSetData.getLocation();
            // Both branches below overwrite the initial false. isBlank ends true for a null, empty
            // or whitespace-only location and false otherwise.
            boolean isBlank = false;
            if (location != null && !StringsKt.isBlank((CharSequence) location)) {
                isBlank = false;
            } else {
                isBlank = true;
            }
            // A blank location such as "" or "  " is replaced by the placeholder text before it is
            // shown.
            if (isBlank) {
                location = "未知";
            }
            itemCommentReplyBinding.tvLocation.setText(location);
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, com.chad.library.adapter.base.entity.node.BaseNode item, List<? extends Object> list) {
        CommentReplyEntity commentSetData = (CommentReplyEntity)item;
        // A payload bind never touches the comment text or the location; those keep their values
        // from the last full bind.
        ItemCommentReplyBinding itemCommentReplyBinding = DataBindingUtil.bind(baseViewHolder.itemView);
        if (itemCommentReplyBinding != null) {
            itemCommentReplyBinding.setComment(commentSetData);
        }
        // Only the first payload is read, so the list must be non-empty and hold a String at index
        // 0, or this throws.
        String str = (String)list.get(0);
        // The avatar is reloaded only for the user-info tag and only when binding succeeded; other
        // tags stop after the entity rebind.
        if (Intrinsics.areEqual(str, "PAYLOAD_USER_INFO") && itemCommentReplyBinding != null) {
            ImageLoaderUtil instance = ImageLoaderUtil.INSTANCE;
            String headerUrl = commentSetData.getHeaderUrl();
            ImageView ivHeader = itemCommentReplyBinding.ivHeader;
            instance.loadCircleImage(headerUrl, R.drawable.icon_default_user_avatar, ivHeader);
        }
    }

    @Override
    public int getItemViewType() {
        // View type 1 separates reply nodes from comment (0) and footer (2) nodes in the shared
        // node adapter.
        return 1;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
