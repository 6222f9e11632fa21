/*
 * Draws a camera scan overlay: a translucent mask with a transparent window, a frame image over
 * the window and a line image that sweeps down and back through it. onLayout builds the mask and
 * rectangles when the view size changes and starts the animator, whose updates set lineY for
 * onDraw. The crop getters map the window into the camera preview coordinates given by
 * setPreviewSize.
 */
package com.zaltatro.composesinger.ui.scan.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.BitmapUtil;
import com.zaltatro.composesinger.utils.SystemUtil;

/**
 * 二维码扫描界面：半透明遮罩、扫描框和上下往返移动的扫描线
 */

public class QRScanView extends View {
    /**
     * init passes these defaults through dip2px, and later code uses the results as view pixels.
     */
    private int cropWidth = 250;
    private int cropHeight = 250;
    private int viewWidth;
    private int viewHeight;
    private int cropTop;
    private int cropLeft;
    /**
     * Window top and resting line position; onLayout copies it into cropTop.
     */
    private int lineOffset = 170;
    private int lineY;

    private Paint borderPaint;
    private Paint maskPaint;
    private Rect bgSrcRect;
    private Rect bgDstRect;
    private Rect lineSrcRect;
    private Rect lineDstRect;
    private CornerPathEffect cornerEffect;
    private Bitmap lineBitmap;
    private Bitmap bgBitmap;
    /**
     * Zero until setPreviewSize is called, which makes every crop getter return 0.
     */
    private int previewWidth;
    private int previewHeight;

    private ValueAnimator scanAnimator;
    private Bitmap maskBitmap;
    private boolean animationRunning = false;

    public QRScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QRScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint = new Paint();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerEffect = new CornerPathEffect(SystemUtil.dip2px(getContext(), 8));
        lineOffset = SystemUtil.dip2px(getContext(), lineOffset);
        lineY = lineOffset;
        cropWidth = SystemUtil.dip2px(getContext(), cropWidth);
        cropHeight = SystemUtil.dip2px(getContext(), cropHeight);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setColor(0x7F000000);
        borderPaint.setPathEffect(cornerEffect);
        lineBitmap = BitmapUtil.getBitmap(getContext(), R.drawable.qr_code_scan_line);
        bgBitmap = BitmapUtil.getBitmap(getContext(), R.drawable.qr_code_scan_bg);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only for a positive size that differs from the last one, so repeated layout
        // passes reuse the existing bitmap. Example: a 1080px-wide view with a 750px window gives
        // cropLeft = (1080 - 750) / 2 = 165.
        if (getWidth() > 0 && getHeight() > 0 && (getWidth() != viewWidth || getHeight() != viewHeight)) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            cropLeft = (viewWidth - cropWidth) / 2;
            cropTop = lineOffset;
            lineY = cropTop;
            // 生成镂空效果的bitmap
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(0x70000000);
            paint.setPathEffect(cornerEffect);
            // The whole view is filled with translucent black, then the window rect is drawn with
            // CLEAR so those pixels become fully transparent and the preview shows through.
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas defaultCanvas = new Canvas(maskBitmap);
            paint.setPathEffect(null);
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            defaultCanvas.drawRect(rectF, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setPathEffect(cornerEffect);
            rectF = new RectF(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
            defaultCanvas.drawRect(rectF, paint);

            bgSrcRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
            bgDstRect = new Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);

            lineSrcRect = new Rect(0, 0, lineBitmap.getWidth(), lineBitmap.getHeight());
            // The top is lineY, equal to cropTop here, and the bottom is cropTop plus the line
            // image height, so the rect is exactly one line image tall and onDraw only moves it.
            lineDstRect = new Rect(cropLeft, lineY, cropLeft + cropWidth, cropTop + lineBitmap.getHeight());
            startScanAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Needs onLayout to have built maskBitmap and the rects first; offsetTo keeps the line
        // rect's size and only moves its top to lineY.
        canvas.drawBitmap(maskBitmap, 0, 0, null);
        lineDstRect.offsetTo(lineDstRect.left, lineY);
        canvas.drawBitmap(lineBitmap, lineSrcRect, lineDstRect, null);

        canvas.drawBitmap(bgBitmap, bgSrcRect, bgDstRect, null);
    }

    private void startScanAnimation() {
        // Later onLayout rebuilds leave the first animator running instead of starting another.
        if (animationRunning) {
            return;
        }
        animationRunning = true;
        // Values run 0 to cropHeight and back to 0 over 3000 ms with a linear interpolator, so the
        // line descends for 1.5 s and rises for 1.5 s, repeating until cancelled.
        scanAnimator = ValueAnimator.ofInt(0, cropHeight, 0);
        scanAnimator.setDuration(3000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Measured from the window top, e.g. value 375 with lineOffset 510 puts the line
                // at 885; postInvalidate schedules onDraw to read it.
                lineY = lineOffset + value;
                postInvalidate();
            }
        });
        scanAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
    }

    /**
     * 获取在分辨率尺寸中crop的宽度
     */
    public int getCropWidth() {
        if (viewWidth <= 0) {
            return 0;
        }
        // Maps view pixels to preview pixels, multiplying before dividing to keep integer
        // precision: cropWidth 750, previewWidth 1920, viewWidth 1080 gives 750 * 1920 / 1080 =
        // 1333.
        return cropWidth * previewWidth / viewWidth;
    }

    /**
     * 获取在分辨率尺寸中crop的高度
     */
    public int getCropHeight() {
        if (viewHeight <= 0) {
            return 0;
        }
        return cropHeight * previewHeight / viewHeight;
    }

    /**
     * 获取在分辨率尺寸中crop中x的偏移值
     */
    public int getCropX() {
        if (viewWidth <= 0) {
            return 0;
        }
        return cropLeft * previewWidth / viewWidth;
    }

    /**
     * 获取在分辨率尺寸中crop中y的偏移值
     */
    public int getCropY() {
        if (viewHeight <= 0) {
            return 0;
        }
        // Same scaling vertically, e.g. cropTop 510, previewHeight 1080, viewHeight 2000 gives 510
        // * 1080 / 2000 = 275.
        return cropTop * previewHeight / viewHeight;
    }

    /**
     * 设置相机分辨率尺寸
     */
    public void setPreviewSize(int previewWidth, int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }
}
