/*
 * Draws a row of dots that act as a countdown. refresh takes the remaining milliseconds and sets a
 * clip rectangle whose width is proportional to that time. onDraw paints the dots in the back
 * colour and then, inside the clip, in the fore colour, so the filled part shrinks from the right
 * as time runs out. In reversal mode, refresh also works out how many dots to draw, one for each
 * countNumberTime slice still left. Dot positions and the centre are computed in refreshConfig,
 * which runs on a size change and from config, so refresh uses a real centre only after layout.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class KtvThreePointView extends View {

    private boolean isReversalCountDown;//倒计时 显示由多到少
    private int backPointColor = Color.WHITE;
    private int forePointColor = Color.YELLOW;
    private int pointSize = 20;
    private Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint forePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Countdown values are clamped to this; a value at or above it hides the view.
     */
    private long maxCountDownTime = 3000;
    /**
     * 显示 数字的时间
     */
    private long countNumberTime = 1000L;
    /**
     * 反向倒计时，显示数字倒计时第一个圆点的打点
     */
    private int reversalCountDownShowPointNum = 3;

    /**
     * Three dots by default; each Point only holds coordinates that refreshConfig fills in.
     */
    private Point[] points = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0)};

    private int cx = 0, cy = 0;
    private Rect clipRect = new Rect();

    public void setReversalCountDown(boolean reversalCountDown) {
        isReversalCountDown = reversalCountDown;
    }

    /**
     * 设置count的毫秒数，默认3s
     */
    public void setMaxCountDownTime(long maxCountDownTime) {
        this.maxCountDownTime = maxCountDownTime;
        // Divides by the current number of dots, so it needs at least one dot and should be called
        // after setCountDownShowPointNum; with 3000 ms and 3 dots, each slice is 1000 ms.
        this.countNumberTime = this.maxCountDownTime / points.length;
    }

    /**
     * 设置圆点个数
     */
    public void setCountDownShowPointNum(int countDownShowPointNum) {
        List<Point> pointList = new ArrayList<>();
        for (int i = 0; i < countDownShowPointNum; i++) {
            pointList.add(new Point(0, 0));
        }
        // The new points all sit at (0,0) until refreshConfig runs again on a size change or a
        // config call.
        points = pointList.toArray(new Point[]{});
        this.reversalCountDownShowPointNum = countDownShowPointNum;
    }

    private OnVisibilityChanged onVisibilityChanged;

    public void setOnVisibilityChanged(OnVisibilityChanged onVisibilityChanged) {
        this.onVisibilityChanged = onVisibilityChanged;
    }

    public KtvThreePointView(Context context) {
        this(context, null);
    }

    public KtvThreePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvThreePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        pointSize = SystemUtil.dip2px(context, 10.0F);
        backPointColor = Color.WHITE;
        forePointColor = getResources().getColor(R.color.colorAccent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Default size if no limits are specified.
        int result = specSize;
        // Wraps to six dot widths by one dot high whatever the parent's limit; only EXACTLY uses
        // the given size.
        if (specMode == MeasureSpec.UNSPECIFIED || specMode == MeasureSpec.AT_MOST) {
            result = pointSize * 6;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Default size if no limits are specified.
        int result = specSize;
        if (specMode == MeasureSpec.UNSPECIFIED || specMode == MeasureSpec.AT_MOST) {
            result = pointSize;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshConfig();
    }

    private void refreshConfig() {
        backPaint.setColor(backPointColor);
        forePaint.setColor(forePointColor);
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero, so positions are left as they are and only the colours
        // are applied.
        if (width > 0 && height > 0) {
            cx = width / 2;
            cy = height / 2;
            for (int i = 0; i < points.length; i++) {
                // Dots are spaced two dot sizes apart, starting two dot sizes left of centre: with
                // cx = 150 and pointSize = 30, the first three sit at 90, 150 and 210.
                points[i].x = cx + (i * 2 - 2) * pointSize;
                points[i].y = cy;
            }
        }
        invalidate();
    }

    public void config(int pointSize, int backPointColor, int forePointColor) {

        this.pointSize = pointSize;
        this.backPointColor = backPointColor;
        this.forePointColor = forePointColor;
        refreshConfig();
        // A new dot size changes the wrapped measurements, so layout is requested as well as a
        // redraw.
        requestLayout();
    }

    public void config(int backPointColor, int forePointColor) {

        this.backPointColor = backPointColor;
        this.forePointColor = forePointColor;
        // Colors are stored and applied to the paints before this redraw.
        backPaint.setColor(backPointColor);
        forePaint.setColor(forePointColor);
        invalidate();
    }

    public void config(int pointSize) {
        this.pointSize = pointSize;
        refreshConfig();
    }

    /**
     * 通过此方法，传入summonTime后，更新ui显示
     */
    public void refresh(long countDown) {
        if (countDown < 0) {
            setVisibility(View.INVISIBLE);
            return;
        }
        if (countDown > maxCountDownTime) {
            countDown = maxCountDownTime;
        }
        // ow is the left edge of the first dot (the centre minus 2.5 dot sizes), and the clip
        // grows by up to six dot sizes. With cx = 150, pointSize = 30 and 1500 of 3000 ms left, ow
        // = 75 and or = 75 + 6*30*1500/3000 = 165.
        int ow = (int) (cx - 2.5 * pointSize);
        int oh = cy;
        int or = (int) (ow + 6 * pointSize * countDown / maxCountDownTime * 1.0f);
        clipRect.set(ow, (int) (oh - 0.5 * pointSize), or, (int) (oh + 0.5 * pointSize));
        // Since countDown was clamped, any value at or above the maximum, including a full
        // countdown, hides the view.
        if (countDown >= maxCountDownTime) {
            setVisibility(View.INVISIBLE);
        } else {
            if (isReversalCountDown) {
                long countTime = countDown;
                int count = 0;
                // count ends as countDown divided by countNumberTime, rounded up: 1500 ms with
                // 1000 ms slices gives 2, exactly 2000 gives 2, and 0 gives 0.
                while (count * countNumberTime < countTime) {
                    count++;
                }
                reversalCountDownShowPointNum = count;
            }
            setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isReversalCountDown) {
            for (int i = 0; i < points.length; i++) {
                canvas.drawCircle(points[i].x, points[i].y, pointSize / 2, backPaint);
            }

            canvas.save();
            canvas.clipRect(clipRect);
            for (int i = 0; i < points.length; i++) {
                canvas.drawCircle(points[i].x, points[i].y, pointSize / 2, forePaint);
            }
            canvas.restore();
        } else {
            // Clamps the count to the number of dots, so the loops below stay inside the array.
            if (reversalCountDownShowPointNum > points.length || reversalCountDownShowPointNum < 0) {
                reversalCountDownShowPointNum = points.length;
            }
            for (int i = 0; i < reversalCountDownShowPointNum; i++) {
                canvas.drawCircle(points[i].x, points[i].y, pointSize / 2, backPaint);
            }

            canvas.save();
            canvas.clipRect(clipRect);
            for (int i = 0; i < reversalCountDownShowPointNum; i++) {
                canvas.drawCircle(points[i].x, points[i].y, pointSize / 2, forePaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android also calls this when an ancestor's visibility changes, and the listener receives
        // only the visibility value.
        if (onVisibilityChanged != null) {
            onVisibilityChanged.onVisibilityChanged(visibility);
        }
    }

    public interface OnVisibilityChanged {
        void onVisibilityChanged(int visibility);
    }

}
