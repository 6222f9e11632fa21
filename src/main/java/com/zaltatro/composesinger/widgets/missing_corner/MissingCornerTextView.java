/*
 * Plain AppCompatTextView with a missing-corner background. A MissingCornerHelper holds the
 * background colors and paints them under the text on each onDraw. The setters change the helper's
 * colors and invalidate so the next frame repaints.
 */
package com.zaltatro.composesinger.widgets.missing_corner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 缺角背景的 textView
 */
public final class MissingCornerTextView extends AppCompatTextView {

    /**
     * Built from the same attrs as the view in the constructor; holds the start and end colors
     * that onDraw paints.
     */
    private final MissingCornerHelper missingCornerHelper;

    // 默认参数构造：mask 的第 2 位表示 attrs 使用默认值 null
    public MissingCornerTextView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public MissingCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        missingCornerHelper = new MissingCornerHelper(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background goes first so that super.onDraw draws the text on top of it. Width,
        // height and the enabled state are read fresh on every frame.
        missingCornerHelper.drawMissingCorner(getWidth(), getHeight(), canvas, isEnabled());
        super.onDraw(canvas);
    }


    public final void setBgStartColor(int bgStartColor) {
        missingCornerHelper.setBgStartColor(bgStartColor);
        // Without invalidate, the new color would not show until some other change redrew the
        // view.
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
