/*
 * CommentEmojiHelper.onEmojiItemClicked handles both cases and tells the delete key apart by its
 * eid.
 */
package com.zaltatro.composesinger.widgets.emotion;

/**
 * Told when an emoji (or the delete key) of the panel is tapped.
 */
public interface OnEmojiClickListener {
    void onEmojiClick(EmoticonEntity emoticonEntity);
}
