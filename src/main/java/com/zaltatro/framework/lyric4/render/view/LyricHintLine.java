/*
 * A text cell that always shows the fixed HINT_TEXT, so callers give only a height and the config.
 */
package com.zaltatro.framework.lyric4.render.view;

import android.content.Context;

import com.zaltatro.framework.lyric4.LyricConfig;

/**
 * Txt歌词的歌词头：提示这份歌词没有时间，不随播放滚动
 */
public class LyricHintLine extends ActionButtonHelper {
    public static final String HINT_TEXT = "此歌词为文本歌词，不随播放滚动";

    public LyricHintLine(Context context, int height, LyricConfig config) {
        super(context, height, HINT_TEXT, config);
    }
}
