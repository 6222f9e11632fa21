package com.zaltatro.framework.lyric3.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 逐字渲染器：把一段文字的已唱部分和未唱部分用不同颜色画出来
 */
public interface CellRenderer {

    /**
     * @param playedWidth 从x开始已唱部分的宽度
     */
    void render(Canvas canvas, Paint paint, String text, float x, float baseline, float playedWidth,
                int playedColor, int unPlayColor, int alpha);
}
