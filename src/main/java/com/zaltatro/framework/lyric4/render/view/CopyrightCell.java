/*
 * A footer-styled text cell whose base gets the configured line spacing, truncated to an int (12.7
 * gives 12), as its height.
 */
package com.zaltatro.framework.lyric4.render.view;

import android.content.Context;

import com.zaltatro.framework.lyric4.LyricConfig;

/**
 * 歌词后的版权说明，一行文字的高度加上行距
 */
public class CopyrightCell extends KtvProductionAdapter {

    public CopyrightCell(Context context, String text, LyricConfig config) {
        super(context, (int) config.getLineSpacing(), text, config);
    }

    @Override
    public void measure(int width, int height) {
        super.measure(width, height);
        // Adds that height field below whatever the base measured for the text.
        setSize(width, getHeight() + this.height);
    }
}
