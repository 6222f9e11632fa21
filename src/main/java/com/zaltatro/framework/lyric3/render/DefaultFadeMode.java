/*
 * Fades linearly with the absolute offset, reaching zero at one view height.
 */
package com.zaltatro.framework.lyric3.render;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.cell.LyricCell;

/**
 * 离起始位置越远越透明，偏移达到view高度时完全透明
 */
public class DefaultFadeMode implements FadeMode {

    @Override
    public int getAlphaByOffset(float offset, BaseLyricView view, LyricCell cell) {
        // Before the view has a height no fade applies; e.g. height 400 and offset -100 give 255 *
        // 0.75, truncated to 191.
        if (view.getHeight() <= 0) {
            return 255;
        }
        int alpha = (int) (255 * (1 - Math.abs(offset) / view.getHeight()));
        return Math.max(0, Math.min(255, alpha));
    }
}
