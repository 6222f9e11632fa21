package com.zaltatro.framework.lyric4.render.view;

import android.content.Context;

import com.zaltatro.framework.lyric4.LyricConfig;

/**
 * 歌词尾：同歌词头，用歌词尾的颜色和字号
 */
public class KtvProductionAdapter extends ActionButtonHelper {

    public KtvProductionAdapter(Context context, int height, String text, LyricConfig config) {
        super(context, height, text, config);
    }

    @Override
    protected void setupPaint() {
        paint.setColor(config.getFooterTextColor());
        paint.setTextSize(config.getFooterTextSize());
    }
}
