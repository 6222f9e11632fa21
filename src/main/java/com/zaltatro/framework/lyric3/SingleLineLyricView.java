/*
 * A single-cell view with touch disabled, no enlargement of the playing cell, no split lyrics and
 * no scroll animation.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只显示一行的歌词
 */
public class SingleLineLyricView extends SingleCellLyricView {
    public SingleLineLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onInit() {
        super.onInit();
        setPlayCellBig(false);
    }

    @Override
    protected boolean canTouch() {
        // Returning false makes EventLyricView pass every event to plain View handling, so there
        // is no dragging or lyric click.
        return false;
    }

    @Override
    public boolean isLyricSplited() {
        return false;
    }

    @Override
    protected boolean isNeedScrollAnimation() {
        return false;
    }
}
