/*
 * Draws a rounded rectangle in bgColor and punches the text out of it, so the glyphs show whatever
 * lies behind the view instead of being painted.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaltatro.composesinger.ResourceIds;

/**
 * 包含子文字及背景的镂空文字
 */

public class HollowTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Corner radius in pixels for the background, read from the styled attributes with 30 as the
     * fallback.
     */
    private float radius;
    private int bgColor;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PorterDuffXfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public HollowTextView(Context context) {
        this(context, null);
    }

    public HollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.hollowTextViewAttrs, 0, 0);
        radius = typedArray.getDimensionPixelSize(1, 30);
        bgColor = typedArray.getColor(0, Color.WHITE);
        mPaint.setColor(bgColor);
    }

    @Override
    public boolean onPreDraw() {
        return super.onPreDraw();
    }

    /**
     * The offscreen layer keeps CLEAR from wiping pixels already drawn beneath the view. Inside
     * the layer, the text paint is switched to CLEAR before super.onDraw, so the glyph shapes are
     * removed from the rounded rectangle, and restore then composites the result.
     */
    @Override
    protected void onDraw(Canvas canvas) {


        //创建离屏
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

//绘制目标图
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, mPaint);
//设置混合模式
        getPaint().setXfermode(mPorterDuffXfermode);
//绘制源图形
        super.onDraw(canvas);

        canvas.restore();
    }

}
