/*
 * Adds distance-based fading to CellGroup: after the base prepare, each child's alpha is scaled by
 * how far its center lies from the visible midline, measured in scrolled content coordinates.
 */
package com.zaltatro.framework.lyric4.render;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * 离view中线越远的单元越透明；alphaCellValue越大，渐隐越慢
 */
public class FadeCellGroup extends CellGroup {
    private final float alphaCellValue;

    public FadeCellGroup(Context context, View view, float alphaCellValue) {
        super(context, view);
        this.alphaCellValue = alphaCellValue;
    }

    @Override
    protected void prepare(Canvas canvas, Cell cell) {
        super.prepare(canvas, cell);
        float half = view.getHeight() / 2f;
        // Before the view has a height, children keep the unfaded alpha set by the base prepare.
        if (half > 0) {
            // e.g. half 300, alphaCellValue 1.3: a cell 195 px from the midline gets half alpha
            float distance = Math.abs(cell.getBounds().centerY() - (view.getScrollY() + half));
            float percent = 1 - distance / (half * alphaCellValue);
            cell.setAlpha((int) (alpha * Math.max(0, Math.min(1, percent))));
        }
    }
}
