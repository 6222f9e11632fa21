/*
 * Contract for drawing one lyric cell yourself, given its horizontal span, top edge, play time,
 * owning view and whether playback is running.
 */
package com.zaltatro.framework.lyric3.drawer;

import android.graphics.Canvas;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.cell.LyricCell;

/**
 * 自定义的歌词条目绘制(DrawerMode.CUSTOM)
 */
public interface CellDrawer {

    void draw(Canvas canvas, LyricCell cell, float left, float right, float top, long playTime,
              BaseLyricView view, boolean isPlaying);
}
