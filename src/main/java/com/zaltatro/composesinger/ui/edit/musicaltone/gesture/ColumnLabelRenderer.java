/*
 * Paints the left edge of the tone grid: a 30dp band that is solid for its first half and then
 * fades out, and a number on each row, placed at the row's vertical centre and shifted by scrollY.
 * Rows with index below pivotIndex show pivotIndex - index with a dot above. Rows from pivotIndex
 * up to endIndex show endIndex - index. Rows at or past endIndex show endIndex - index + 7 with a
 * dot below.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.SystemUtil;

/**
 * describe 左侧标签渐变和刻度的绘制
 */
public class ColumnLabelRenderer extends ToneRenderer {
    private Paint gradientPaint;
    private int xRange = 0;
    /**
     * The last colour has zero alpha, so with the stops below the band keeps the first colour up
     * to 15dp and fades to transparent at 30dp.
     */
    private final int[] nRangeColor = new int[]{Color.parseColor("#424148"), Color.parseColor("#424148"), Color.parseColor("#00424148")};
    private final float[] nStartColor = new float[]{0.0f, 0.5f, 1.0f};

    /**
     * 绘制初始化
     */
    @Override
    protected void setupPaints() {
        xRange = SystemUtil.dip2px(ComposeSingerApp.Companion.getContext(), 30f);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 渐变
        LinearGradient test9 = new LinearGradient(0, 0, SystemUtil.dip2px(ComposeSingerApp.Companion.getContext(), 30f), 0, nRangeColor, nStartColor, Shader.TileMode.CLAMP);
        gradientPaint.setShader(test9);
    }

    /**
     * 先画渐变背景，再画每一行的标签
     */
    @Override
    public void draw() {
        // Nothing to draw on until the surface has given a canvas.
        if (null == canvas) {
            return;
        }
        canvas.drawRect(0, 0, xRange, config.viewHeight, gradientPaint);
        // Rows run from 1 to paddingLeft - 1. Index 1 is the topmost row, matching the (index - 1)
        // * rowHeight offset used for each label.
        for (int i = 1; i < config.paddingLeft; i++) {
            drawColumnLabel(canvas, i);
        }
    }

    /**
     * 绘制左侧的行标签
     *
     * @param context 画布
     * @param index   行索引
     */
    private void drawColumnLabel(Canvas context, int index) {
        int x = SystemUtil.dip2px(ComposeSingerApp.Companion.getContext(), 5f);
        int y = SystemUtil.dip2px(ComposeSingerApp.Companion.getContext(), 2f);
        int l = SystemUtil.dip2px(ComposeSingerApp.Companion.getContext(), 12f);
        // Example with pivotIndex 8 and endIndex 15: row 3 shows 5 with a 1dp-radius dot 14dp
        // above the baseline; row 10 shows 5; row 16 shows 15 - 9 = 6 with a dot 5dp below the
        // baseline.
        if (index < pivotIndex) {
            // 数字上方画点
            context.drawCircle(2 * y + x, config.rowHeight * (index - 1) - config.scrollY + config.rowHeight / 2f + (config.baseTextSize / 2 - 5) - l - y, y * 1.0f / 2, labelPaint);
            context.drawText("" + (pivotIndex - index), x, config.rowHeight * (index - 1) - config.scrollY + config.rowHeight / 2f + (config.baseTextSize / 2 - 5), labelPaint);
        } else if (index < endIndex) {
            context.drawText("" + (endIndex - index), x, config.rowHeight * (index - 1) - config.scrollY + config.rowHeight / 2f + (config.baseTextSize / 2 - 5), labelPaint);
        } else {
            // 数字下方画点
            int num =endIndex - (index-7);
            context.drawCircle(2 * y + (float) x, config.rowHeight * (index - 1) - config.scrollY + config.rowHeight / 2f + (config.baseTextSize / 2 - 5)+ (float)x, y * 1.0f / 2, labelPaint);
            context.drawText("" + num, x, config.rowHeight * (index - 1) - config.scrollY + config.rowHeight / 2f + (config.baseTextSize / 2 - 5), labelPaint);
        }
    }
}
