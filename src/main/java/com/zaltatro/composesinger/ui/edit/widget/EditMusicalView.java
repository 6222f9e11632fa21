/*
 * Custom view that draws a white rounded bubble with a fixed label and a small triangle beneath
 * it, placed above a tapped area, and reports taps on the bubble. setCanClickRectF takes the
 * tapped area's rectangle, turns it into the bubble's rectangle in place and shows the view.
 * onDraw paints the bubble, label and arrow only while a rectangle is set and showing is true.
 * onTouchEvent sends a finger lift inside the bubble to OnEditMusicalClickListener.editPinyin.
 */
package com.zaltatro.composesinger.ui.edit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.composesinger.utils.SystemUtil;

public class EditMusicalView extends View {
    private Context context;
    private Paint textPaint;
    private Paint fillPaint;
    private Paint arrowPaint;
    // 内容矩形
    private RectF clickRect;
    private float cornerRadius;//圆角矩形角弧度
    private boolean showing;
    private OnEditMusicalClickListener clickListener;

    public EditMusicalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set by setCanClickRectF and read by onDraw; onDraw only runs its drawing once clickRect is
     * set, so these are always filled by then.
     */
    float textWidth;
    float textPadding;
    float centerX;

    public EditMusicalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDimensions();
    }

    /**
     * Hides or re-shows the bubble without dropping its rectangle.
     */
    public void setShow(boolean show) {
        showing = show;
        invalidate();
    }

    // 箭头尺寸：底边
    private float arrowWidth;
    // 箭头的三角形的斜边所在的直线与圆角矩形的距离
    private float arrowHeight;
    // 气泡相对点击区域向上的偏移
    private float bubbleOffset;

    // 箭头的方向
    public enum EditArrowDirection {
        LEFT,
        TOP,
        BOTTOM,
        RIGHT,
    }

    /**
     * Only TOP is used here, and drawArrow has branches only for TOP and BOTTOM.
     */
    private EditArrowDirection direction = EditArrowDirection.TOP;

    /**
     * The zero values are overwritten at the end with pixel sizes from dp values, so the zeros are
     * never drawn.
     */
    private void initDimensions() {
        arrowWidth = 0;
        arrowHeight = 0;
        cornerRadius = 10;
        bubbleOffset = 0f;
        showing = false;
        initPaints();
        bubbleOffset = SystemUtil.dip2px(context, 100);
        cornerRadius = SystemUtil.dip2px(context, 50);
        arrowWidth = SystemUtil.dip2px(context, 13);
        arrowHeight = SystemUtil.dip2px(context, 6);
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#FFFFFF"));
        fillPaint.setStrokeWidth(3);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(SystemUtil.dip2px(context, 14));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#000000"));

        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setStrokeWidth(3);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * A null rectangle leaves the view as it was, hidden or shown.
     */
    public void setCanClickRectF(RectF rect) {
        if (rect == null) {
            return;
        }
        showing = true;
        clickRect = rect;
        // Text width is measured first because the bubble's width depends on it.
        textWidth = textPaint.measureText(editText);
        textPadding = SystemUtil.dip2px(context, 15);
        centerX = (rect.right - rect.left) / 2f + rect.left;
        // Reshapes the caller's RectF in place: width is the label plus 15 dp padding per side,
        // centred on the tapped area. Example at density 3 (15 dp = 45, bubbleOffset = 300, 30 dp
        // = 90, 10 dp = 30), tapped area (100, 600, 200, 660) and text width 168: left 150 - 84 -
        // 45 = 21, right 279, top 600 - 300 + 90 = 390, bottom 660 - 150 + 30 = 540.
        rect.set(centerX - textWidth / 2 - textPadding, rect.top - bubbleOffset + SystemUtil.dip2px(context, 30), centerX + textWidth / 2 + textPadding, rect.bottom - bubbleOffset / 2 + SystemUtil.dip2px(context, 10));
        invalidate();
    }

    String editText = "修改拼音";

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clickRect != null && showing) {
            canvas.drawRoundRect(clickRect, cornerRadius, cornerRadius, fillPaint);
            // The label starts after the left padding, with its baseline 7 dp below the bubble's
            // vertical centre.
            canvas.drawText(editText, clickRect.left + textPadding, clickRect.bottom - (clickRect.bottom - clickRect.top) / 2 + SystemUtil.dip2px(context, 7), textPaint);
            // The arrow tip is arrowHeight below the bubble's bottom edge.
            drawArrow(canvas, (int) centerX, (int) (clickRect.bottom + arrowHeight));
        }
    }


    // 画箭头
    private void drawArrow(Canvas canvas, int x, int y) {
        // 绘制三角形路径
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // pA is the tip; with TOP the other two points lie above it near the bubble's bottom, so
        // the triangle points down. Any other direction leaves pB and pC at (0, 0).
        Point pA = new Point(x, y);
        Point pB = new Point();
        Point pC = new Point();

        if (direction == EditArrowDirection.BOTTOM) {
            pB.x = (int) (x - arrowWidth / 2);
            pB.y = (int) (y + arrowHeight);
            pC.x = (int) (x + arrowWidth / 2);
            pC.y = (int) (y + arrowWidth / 2);
        } else if (direction == EditArrowDirection.TOP) {
            pB.x = (int) (x - arrowWidth / 2);
            pB.y = (int) (y - arrowHeight);
            pC.x = (int) (x + arrowWidth / 2);
            pC.y = (int) (y - arrowWidth / 2);
        }
        path.moveTo(pA.x, pA.y);
        path.lineTo(pB.x, pB.y);
        path.lineTo(pC.x, pC.y);
        path.close();
        canvas.drawPath(path, arrowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the bubble, or with no listener set, return false and go to views
        // underneath.
        if (showing && clickRect != null && clickRect.contains(event.getX(), event.getY())) {
            if (clickListener != null) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    clickListener.editPinyin();
                }
                // Every event in the bubble is consumed, including ACTION_DOWN, so the later
                // ACTION_UP reaches this view and triggers editPinyin.
                return true;
            }
        }
        return false;
    }

    public void setOnEditMusicalClickListener(OnEditMusicalClickListener listener) {
        clickListener = listener;
    }

    public interface OnEditMusicalClickListener {
        void editPinyin();
    }
}
