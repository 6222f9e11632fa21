/*
 * Binds a top-level comment node into the item_comment layout of a node-based list, under item
 * view type 0. A full bind renders the content through the emotion helper, sets the entity on the
 * binding, loads a circular avatar with the default avatar as placeholder, and shows a fixed
 * placeholder text when the location is blank. A payload bind only resets the entity, and it
 * reloads the avatar only when the first payload is the user-info tag.
 */
package com.zaltatro.composesinger.ui.universe.comment;

import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.ItemCommentBinding;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.vo.CommentEntity;
import com.zaltatro.composesinger.widgets.emotion.CommentEmojiHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class CommentAdapter extends com.chad.library.adapter.base.provider.BaseNodeProvider {

    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return R.layout.item_comment;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, com.chad.library.adapter.base.entity.node.BaseNode item) {
        // DataBindingUtil.bind returns null when the item view has no generated binding, and then
        // the row is left as it is.
        ItemCommentBinding itemCommentBinding = DataBindingUtil.bind(baseViewHolder.itemView);
        if (itemCommentBinding != null) {
            CommentEntity commentSetData = (CommentEntity)item;
            // The comment text is the helper's emotion-processed form of the content, built with
            // this TextView, not the raw content string.
            itemCommentBinding.tvComment.setText(CommentEmojiHelper.getSongCommentEmotionString(getContext(), itemCommentBinding.tvComment, commentSetData.getContent()));
            itemCommentBinding.setComment(commentSetData);
            ImageLoaderUtil instance = ImageLoaderUtil.INSTANCE;
            String headerUrl = commentSetData.getHeaderUrl();
            ImageView ivHeader = itemCommentBinding.ivHeader;
            instance.loadCircleImage(headerUrl, R.drawable.icon_default_user_avatar, ivHeader);
            String location = commentSetData.getLocation();
            // Null, empty and whitespace-only locations all fall back to the placeholder; for
            // example, a location of "  " is blank, so the placeholder is shown.
            if (location == null || StringsKt.isBlank((CharSequence) location)) {
                location = "未知";
            }
            itemCommentBinding.tvLocation.setText(location);
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, com.chad.library.adapter.base.entity.node.BaseNode item, List<? extends Object> list) {
        // A payload bind does not rerun the emotion text or the location steps, so those stay as
        // the last full bind left them.
        CommentEntity commentSetData = (CommentEntity)item;
        ItemCommentBinding itemCommentBinding = DataBindingUtil.bind(baseViewHolder.itemView);
        if (itemCommentBinding != null) {
            itemCommentBinding.setComment(commentSetData);
        }
        // Only the first payload is read, so the payload list must be non-empty and its first
        // element must be a String, or the get or the cast throws.
        String str = (String)list.get(0);
        // Any other payload string stops after the entity rebind above; the avatar is reloaded
        // only for the user-info tag.
        if (Intrinsics.areEqual(str, "PAYLOAD_USER_INFO") && itemCommentBinding != null) {
            ImageLoaderUtil instance = ImageLoaderUtil.INSTANCE;
            String headerUrl = commentSetData.getHeaderUrl();
            ImageView ivHeader = itemCommentBinding.ivHeader;
            instance.loadCircleImage(headerUrl, R.drawable.icon_default_user_avatar, ivHeader);
        }
    }

    /**
     * View type 0 keeps this provider apart from the reply provider (1) and the footer provider
     * (2) in the same node adapter.
     */
    @Override
    public int getItemViewType() {
        return 0;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
