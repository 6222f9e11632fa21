/*
 * Shows one cell at a time: the highlighted line is pinned to the first row, each cell holds at
 * most one line, and after measuring every cell takes the view's full height.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric3.mode.StartOffsetMode;

/**
 * 最大行数只有1行的歌词
 */
public class SingleCellLyricView extends KtvBaseLyricView {
    public SingleCellLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleCellLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onInit() {
        super.onInit();
        setStartOffsetMode(StartOffsetMode.FIRST);
        setMaxCellLine(1);
    }

    @Override
    protected void onAfterCellMeasure() {
        super.onAfterCellMeasure();
        // This runs after base measurement, so the view height replaces the measured cell height.
        setCellHeight(getHeight());
    }
}
