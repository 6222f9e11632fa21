/*
 * A scroll-frozen variant whose freezeScroll hook always returns true, leaving all other behaviour
 * to KtvBaseLyricView.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

/** 不可以滚动的歌词 */
public class NoScrollLyricView extends KtvBaseLyricView {
    public NoScrollLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean freezeScroll() {
        return true;
    }
}
