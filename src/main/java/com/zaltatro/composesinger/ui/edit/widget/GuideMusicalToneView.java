/*
 * Full-screen guide overlay that dims everything except one highlighted rounded rectangle and
 * points at it with a line, arrow and text bubble. setGuide takes the target rectangle, radius,
 * border width, direction and text from a GuideModel and turns the guide on. onDraw cuts the
 * rectangle out of a translucent mask, outlines it with two rounded borders, then draws the guide
 * line, arrow and bubble above or below it. While the guide shows, touches outside the rectangle
 * are consumed and touches inside fall through to views underneath.
 */
package com.zaltatro.composesinger.ui.edit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.vo.model.GuideModel;

import java.util.ArrayList;
import java.util.List;

public class GuideMusicalToneView extends View {
    private Context context;
    private Paint highlightPaint;
    private Paint borderPaint;
    private Paint linePaint;
    private Paint arrowPaint;
    private Paint textPaint;
    private Paint bubblePaint;
    private Paint maskPaint;
    // 内容矩形
    private RectF guideRect;
    private float radius;//圆角矩形角弧度
    private float guideRadius;//外圈的圆角矩形角弧度
    private float borderWidth;//内圈与外圈的距离
    private float lineWidth;//引导线与箭头的线条尺寸
    // 箭头尺寸：底边
    private float arrowHalfWidth;
    // 箭头的三角形的斜边所在的直线与圆角矩形的距离
    private float arrowOffset;
    // 箭头偏离矩形范围的顶点坐标的位移，相当于高
    private float arrowLength;
    /**
     * Subtracted from the target's top and bottom when setGuide expands the rectangle, moving it
     * up by the status bar's height.
     */
    private int statusBarHeight;
    /**
     * Gates both drawing and touch blocking; setGuide sets it to true.
     */
    private boolean needShowGuide;
    /**
     * SRC_OUT keeps the mask only where this view has not already painted.
     */
    private PorterDuffXfermode clearMode;
    private List<View> childViews;

    // 箭头的方向,默认朝下
    public enum GuideArrowDirection {
        LEFT,
        TOP,
        BOTTOM,
        RIGHT,
    }

    /**
     * Only BOTTOM and TOP have drawing branches; LEFT and RIGHT reach neither branch.
     */
    private GuideArrowDirection direction = GuideArrowDirection.BOTTOM;

    public GuideMusicalToneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideMusicalToneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        radius = 0;
        borderWidth = 0;
        lineWidth = 0;
        arrowLength = 0;
        arrowOffset = 0;
        arrowHalfWidth = 0;
        statusBarHeight = 0;
        needShowGuide = false;
        initDimensions();
    }

    public void setStatusBarHeight(int height) {
        this.statusBarHeight = height;
    }

    /**
     * Pixel sizes are computed before initPaints because the paints copy borderWidth and lineWidth
     * as stroke widths.
     */
    private void initDimensions() {
        childViews = new ArrayList<>();
        radius = SystemUtil.dip2px(context, 17.25f);
        borderWidth = SystemUtil.dip2px(context, 2);
        lineWidth = SystemUtil.dip2px(context, 1);
        arrowLength = SystemUtil.dip2px(context, 31.5f);
        arrowHalfWidth = SystemUtil.dip2px(context, 13);
        arrowOffset = SystemUtil.dip2px(context, 6);
        guideRect = new RectF();
        initPaints();
    }

    private void initPaints() {
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.parseColor("#FFC490"));
        highlightPaint.setStrokeWidth(borderWidth);
        highlightPaint.setAntiAlias(true);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#685c53"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#FFC490"));

        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setStrokeWidth(lineWidth);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(Color.parseColor("#FFC490"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(SystemUtil.dip2px(context, 14));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FFFFFF"));

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(Color.parseColor("#FFC490"));

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.parseColor("#66000000"));

        // The paint replaces the one built just above, so the mask colour and transfer mode are
        // set in onDraw.
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        // A software layer gives the view its own bitmap, so SRC_OUT composites against this
        // view's shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setNeedShowGuide(boolean needShow) {
        needShowGuide = needShow;
        invalidate();
    }

    /**
     * With includeBorder the target is widened by the border width on every side and moved up by
     * statusBarHeight. Example: target (100, 300, 200, 340), border 4, status bar 60 gives (96,
     * 236, 204, 284).
     */
    public void setGuide(GuideModel model, boolean includeBorder) {
        if (includeBorder) {
            guideRect = new RectF(model.getRectF().left - model.getBorderWidth(),
                    model.getRectF().top - statusBarHeight - model.getBorderWidth(),
                    model.getRectF().right + model.getBorderWidth(),
                    model.getRectF().bottom - statusBarHeight + model.getBorderWidth());
        } else {
            // The rectangle from getRectF is used as is, with no status-bar shift or border
            // widening.
            guideRect = model.getRectF();
        }
        needShowGuide = true;
        radius = model.getRadius();
        guideRadius = model.getRadius();
        // Only the outer border offset uses this field; the paints keep the stroke widths fixed at
        // construction.
        borderWidth = model.getBorderWidth();
        direction = model.getDirection();
        guideText = model.getGuideText();
        invalidate();
    }

    String guideText = "";

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a rectangle from setGuide nothing is drawn, even when the flag is true.
        if (needShowGuide && guideRect != null) {
            maskPaint.setXfermode(null);
            maskPaint.setColor(Color.BLACK);
            // The opaque black shape marks the hole; the SRC_OUT draw below leaves it clear.
            canvas.drawRoundRect(guideRect, radius, radius, maskPaint);
            // The transfer mode is cleared above before each cut-out draw, so only the mask uses SRC_OUT.
            maskPaint.setXfermode(clearMode);
            maskPaint.setColor(Color.parseColor("#66000000"));
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // Borders and the guide are drawn after the mask so they are not dimmed.
            drawHighlightBorder(canvas);
            drawGuideLine(canvas);
        }
    }

    /**
     * Draws the bubble with its top edge at y, horizontally centred on x, with 12 dp of padding
     * around the text and a height of 34 dp.
     */
    private void drawBubble(Canvas canvas, int x, int y) {
        float textWidth = textPaint.measureText(guideText);
        float bubbleStartX = x - textWidth / 2 - SystemUtil.dip2px(context, 12);
        float bubbleEndX = x + textWidth / 2 + SystemUtil.dip2px(context, 12);
        // When the bubble passes the right edge, it shifts left by the overflow plus 12 dp and
        // keeps its width. Example at density 3 (12 dp = 36), view width 1080, x 1050, text width
        // 200: start 914, end 1186; after the shift, start 772 and end 1044.
        if (bubbleEndX > getWidth()) {
            bubbleStartX = bubbleStartX - (bubbleEndX - getWidth()) - SystemUtil.dip2px(context, 12);
            bubbleEndX = getWidth() - SystemUtil.dip2px(context, 12);
        }
        float bubbleStartY = y;
        float bubbleEndY = bubbleStartY + SystemUtil.dip2px(context, 34);
        canvas.drawRoundRect(bubbleStartX, bubbleStartY, bubbleEndX, bubbleEndY, bubbleStartY + SystemUtil.dip2px(context, 10), bubbleStartY + SystemUtil.dip2px(context, 10), bubblePaint);
        // The text baseline sits 12 dp above the bubble's bottom.
        canvas.drawText(guideText, bubbleStartX + SystemUtil.dip2px(context, 12), bubbleEndY - SystemUtil.dip2px(context, 12), textPaint);
    }

    private void drawArrow(Canvas canvas, int x, int y) {
        // 绘制三角形路径
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // pA is the tip; BOTTOM places the other points below it, TOP above it, and other
        // directions leave them at (0, 0).
        Point pA = new Point(x, y);
        Point pB = new Point();
        Point pC = new Point();

        if (direction == GuideArrowDirection.BOTTOM) {
            pB.x = (int) (x - arrowHalfWidth / 2);
            pB.y = (int) (y + arrowOffset);
            pC.x = (int) (x + arrowHalfWidth / 2);
            pC.y = (int) (y + arrowHalfWidth / 2);
        } else if (direction == GuideArrowDirection.TOP) {
            pB.x = (int) (x - arrowHalfWidth / 2);
            pB.y = (int) (y - arrowOffset);
            pC.x = (int) (x + arrowHalfWidth / 2);
            pC.y = (int) (y - arrowHalfWidth / 2);
        }
        path.moveTo(pA.x, pA.y);
        path.lineTo(pB.x, pB.y);
        path.lineTo(pC.x, pC.y);
        path.close();
        canvas.drawPath(path, arrowPaint);
    }

    private void drawGuideLine(Canvas canvas) {

        // The line, arrow and bubble all share the rectangle's horizontal centre.
        int x = (int) (guideRect.left + (guideRect.right - guideRect.left) / 2);
        int startY = 0;
        int endY = 0;
        if (direction == GuideArrowDirection.BOTTOM) {
            // BOTTOM: the line runs arrowLength down from the rectangle's bottom, the arrow tip
            // sits at its end and the bubble starts arrowOffset below.
            startY = (int) guideRect.bottom;
            endY = (int) (startY + arrowLength);
            drawBubble(canvas, x, (int) (endY + arrowOffset));
            drawArrow(canvas, x, endY);
        } else if (direction == GuideArrowDirection.TOP) {
            // TOP: the line ends at the rectangle's top, the bubble starts a further arrowLength
            // plus borderWidth above the line's start, and the arrow tip is arrowOffset below that
            // start.
            endY = (int) (guideRect.top);
            startY = (int) (guideRect.top - arrowLength);
            drawBubble(canvas, x, (int) (startY - arrowLength - borderWidth));
            drawArrow(canvas, x, (int) (startY + arrowOffset));
        }
        // Drawn last, over the arrow and bubble; for LEFT or RIGHT both ends stay at y 0.
        canvas.drawLine(x, startY, x, endY, linePaint);
    }

    // 画高亮边框
    private void drawHighlightBorder(Canvas canvas) {
        // The inner stroke follows the hole; the outer stroke is widened by borderWidth on every
        // side and uses guideRadius.
        canvas.drawRoundRect(guideRect, radius, radius, highlightPaint);
        canvas.drawRoundRect(guideRect.left - borderWidth, guideRect.top - borderWidth,
                guideRect.right + borderWidth, guideRect.bottom + borderWidth, guideRadius, guideRadius, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true outside the rectangle blocks taps on dimmed content; inside, and whenever
        // the guide is off, false lets the event through.
        return needShowGuide ? !guideRect.contains(event.getX(), event.getY()) : false;
    }
}
