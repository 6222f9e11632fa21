/*
 * Starts GONE. showEmojiView and showBottomSpace set the height and make it visible, and
 * hideEmojiView hides it again. The panel is built on the first showEmojiView and then kept. The
 * click listener is stored so that a panel built later still receives it.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;

/**
 * The area under an input bar: it shows the emoji panel at the keyboard's height, or an empty space
 * of that height while the keyboard is up, or nothing.
 */
public class EmojiBoundWrapper extends FrameLayout {

    private EmojiContentLayout emojiContentLayout;
    private OnEmojiClickListener onEmojiClickListener;

    public EmojiBoundWrapper(Context context) {
        this(context, null);
    }

    public EmojiBoundWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.onEmojiClickListener = listener;
        if (emojiContentLayout != null) {
            emojiContentLayout.setOnEmojiClickListener(listener);
        }
    }

    /** Shows the emoji panel, built on first use, at the given height. */
    public void showEmojiView(int height) {
        if (emojiContentLayout == null) {
            emojiContentLayout = new EmojiContentLayout(getContext());
            // Built in code, so its content is inflated the way XML inflation would do it.
            emojiContentLayout.onFinishInflate();
            emojiContentLayout.setOnEmojiClickListener(onEmojiClickListener);
            // The panel is given a single default group.
            EmojiGroupEntity group = new EmojiGroupEntity();
            group.setGroupId(EmojiGroupEntity.DEFAULT_GROUP_ID);
            group.setGroupName(EmojiGroupEntity.DEFAULT_GROUP_NAME);
            emojiContentLayout.updateData(Collections.singletonList(group));
            addView(emojiContentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emojiContentLayout.setVisibility(VISIBLE);
        setHeight(height);
    }

    /** Keeps the space of the keyboard under the input bar, without the panel. */
    public void showBottomSpace(int height) {
        if (emojiContentLayout != null) {
            // INVISIBLE keeps the panel laid out while only the empty space shows.
            emojiContentLayout.setVisibility(INVISIBLE);
        }
        setHeight(height);
    }

    public void hideEmojiView() {
        // The panel's own visibility is left as it is; the next show call sets it.
        setVisibility(GONE);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params, as before the view is added to a parent, the height is dropped
        // and only the visibility changes.
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
    }
}
