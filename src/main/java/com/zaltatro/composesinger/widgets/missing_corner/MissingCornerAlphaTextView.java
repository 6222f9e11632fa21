/*
 * Paints a missing-corner background under the text of an AlphaTextView. A MissingCornerHelper,
 * built from the same attributes as the view, holds the gradient colors and draws the background.
 * onDraw passes it the current size and enabled state before the text is drawn. Each color setter
 * updates the helper and then invalidates, so the next frame uses the new colors.
 */
package com.zaltatro.composesinger.widgets.missing_corner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zaltatro.composesinger.widgets.AlphaTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 缺角背景的 alpha textView
 */
public final class MissingCornerAlphaTextView extends AlphaTextView {

    /**
     * Created once in the constructor and owned by this view; each onDraw reads the background
     * colors from it.
     */
    private final MissingCornerHelper missingCornerHelper;

    // 默认参数构造：mask 的第 2 位表示 attrs 使用默认值 null
    public MissingCornerAlphaTextView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public MissingCornerAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        missingCornerHelper = new MissingCornerHelper(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs before super.onDraw so the text is painted over the background. The enabled flag is
        // read on every frame, so the helper always draws for the view's current state.
        missingCornerHelper.drawMissingCorner(getWidth(), getHeight(), canvas, isEnabled());
        super.onDraw(canvas);
    }


    public final void setBgStartColor(int bgStartColor) {
        missingCornerHelper.setBgStartColor(bgStartColor);
        // Schedules a redraw; without it the new color appears only when something else repaints
        // the view.
        invalidate();
    }


    public final void setBgEndColor(int bgEndColor) {
        missingCornerHelper.setBgEndColor(bgEndColor);
        invalidate();
    }

    /**
     * Sets both gradient colors and invalidates once so the new gradient is repainted.
     */
    public final void setBgGradientColor(int bgStartColor, int bgEndColor) {
        missingCornerHelper.setBgStartColor(bgStartColor);
        missingCornerHelper.setBgEndColor(bgEndColor);
        invalidate();
    }


}
