/*
 * Implemented by DefaultFadeMode; the view and cell are passed so alpha can depend on more than
 * the offset.
 */
package com.zaltatro.framework.lyric3.render;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.cell.LyricCell;

/**
 * 渐隐处理：按条目到起始位置的偏移给出透明度(0-255)
 */
public interface FadeMode {

    int getAlphaByOffset(float offset, BaseLyricView view, LyricCell cell);
}
