/*
 * Draws the measure ruler along the bottom of the view and the segment dividers above it. It steps
 * through every column below lastColumn, placing each at x = column * columnWidth - scrollOffset +
 * offsetX.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.graphics.Paint;

import com.zaltatro.composesinger.utils.DisplayUtils;

/**
 * describe 小节网格的绘制
 */
public class GridRenderer extends ToneRenderer {

    private Paint minorLinePaint;
    private Paint majorLinePaint;
    private Paint labelPaint2;

    @Override
    protected void setupPaints() {
        minorLinePaint = config.tonicPaint;
        majorLinePaint = config.pinyinPaint;
        labelPaint2 = config.borderPaint;
    }

    /**
     * 绘制小节网格
     */
    @Override
    public void draw() {
        // Nothing to draw on until the surface has given a canvas.
        if (null == canvas) {
            return;
        }

        for (int i = 0; i < config.lastColumn; i++) {
            // labelInterval is the divisor here, so it must be non-zero. With 4, columns 0, 4 and
            // 8 get 15dp ticks labelled 0, 1 and 2, and the other columns get 10dp ticks.
            if (i % labelInterval == 0) { // 每小节绘制一次
                // 拍位线
                canvas.drawLine(i * (config.columnWidth) - config.scrollOffset + offsetX, config.viewHeight - DisplayUtils.dip2px(15f), i * (config.columnWidth) - config.scrollOffset + offsetX, config.viewHeight, majorLinePaint);
                // 小节序号
                canvas.drawText("" + i / labelInterval, i * (config.columnWidth) - config.scrollOffset + offsetX + DisplayUtils.dip2px(8.5f), config.viewHeight - DisplayUtils.dip2px(5f), labelPaint2);
            } else {
                canvas.drawLine(i * (config.columnWidth) - config.scrollOffset + offsetX, config.viewHeight - DisplayUtils.dip2px(10f), i * (config.columnWidth) - config.scrollOffset + offsetX, config.viewHeight, minorLinePaint);
            }
            // Columns listed in noteIndices also get a line from the top down to the ruler,
            // marking the edges of the cells NoteRenderer fills.
            if (noteIndices.contains(i)) { // 在分段列处绘制竖线
                canvas.drawLine(i * (config.columnWidth) - config.scrollOffset + offsetX, 0, i * (config.columnWidth) - config.scrollOffset + offsetX, config.viewHeight - DisplayUtils.dip2px(15f), rowLinePaint);
            }
        }
    }

}
