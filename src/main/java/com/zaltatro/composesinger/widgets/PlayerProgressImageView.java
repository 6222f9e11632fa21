/*
 * A play button image that swaps its icon by status and draws a circular progress arc over it. XML
 * attributes supply the ring width, ring color, total progress and three icons. setStatus picks
 * the icon and starts or stops the rotation, setProgress stores the value and redraws, and onDraw
 * sweeps an arc clockwise from the top in proportion to progress over total. When a draw finds
 * progress equal to total, the view sets itself back to status 0.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.ResourceIds;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class PlayerProgressImageView extends AppCompatImageView {
    public static final Companion Companion = new Companion();

    /**
     * Ring stroke width in pixels, default 2.
     */
    private int mRingWidth;
    /**
     * Progress value that fills the whole circle, default 100.
     */
    private int mTotalProgress;
    private int mProgress;
    private int mRingColor;
    private int mXCenter;
    private int mYCenter;
    /**
     * One of the status constants at the bottom; getCurrentStatus returns it.
     */
    private int mStatus;
    /**
     * Set only on the first draw while it is still 0, to half the smaller side, so later size
     * changes don't update it.
     */
    private float mRadius;
    private Paint mRingPaint;
    private Drawable mBgLoading;
    private Drawable mBgPlay;
    private Drawable mBgPause;
    private Animation rotateAnimation;

    /**
     * Both constructors throw on null attrs, so this view has to be inflated from a layout with
     * attributes.
     */
    public PlayerProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        initAttrs(context, attrs);
        initVariable();
    }

    public PlayerProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        initAttrs(context, attrs);
        initVariable();
    }

    private final void initAttrs(Context context, AttributeSet attrs) {
        // The indices 0 to 5 used below are positions in this styleable array, so they must follow
        // its order.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.PlayerProgressImageView, 0, 0);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.theme.obtainStyl\u2026mProgress, 0, 0\n        )");
        mRingWidth = typedArray.getDimensionPixelSize(4, 2);
        mRingColor = typedArray.getColor(3, -1);
        mTotalProgress = typedArray.getInt(5, 100);
        mBgLoading = typedArray.getDrawable(0);
        mBgPlay = typedArray.getDrawable(2);
        mBgPause = typedArray.getDrawable(1);
        // Recycled before the fallbacks below, which use only values already read.
        typedArray.recycle();
        // Play and pause get default icons; loading has none, and setStatus falls back to the
        // pause icon then.
        if (mBgPlay == null) {
            mBgPlay = ContextCompat.getDrawable(context, R.drawable.icon_play);
        }
        if (mBgPause == null) {
            mBgPause = ContextCompat.getDrawable(context, R.drawable.icon_suspend);
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading_rotate);
        Intrinsics.checkNotNullExpressionValue(loadAnimation, "loadAnimation(context, R.anim.anim_loading_rotate)");
        rotateAnimation = loadAnimation;
        if (loadAnimation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rotateAnimation");
            loadAnimation = null;
        }
        // The rotation lasts 500 ms, whatever the animation resource says.
        loadAnimation.setDuration(500);
        setStatus(0);
    }

    /**
     * Runs after initAttrs so the ring color and width are already read; round caps give the arc
     * rounded ends.
     */
    private final void initVariable() {
        mRingPaint = new Paint();
        Intrinsics.checkNotNull(mRingPaint);
        mRingPaint.setAntiAlias(true);
        Paint mRingPaint2 = mRingPaint;
        Intrinsics.checkNotNull(mRingPaint2);
        mRingPaint2.setColor(mRingColor);
        Paint mRingPaint3 = mRingPaint;
        Intrinsics.checkNotNull(mRingPaint3);
        mRingPaint3.setStrokeCap(Paint.Cap.ROUND);
        Paint mRingPaint4 = mRingPaint;
        Intrinsics.checkNotNull(mRingPaint4);
        mRingPaint4.setStyle(Paint.Style.STROKE);
        Paint mRingPaint5 = mRingPaint;
        Intrinsics.checkNotNull(mRingPaint5);
        mRingPaint5.setStrokeWidth((float) mRingWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // The centre is worked out again on each draw.
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        if (mRadius == 0.0f) {
            mRadius = RangesKt.coerceAtMost(mXCenter, mYCenter);
        }
        drawProgress(canvas);
    }

    /**
     * Nothing is drawn while progress is 0 or less. The bounds are pulled in by half the stroke so
     * the ring stays inside the radius: a 100 x 100 view with width 10 has centre 50, radius 50
     * and bounds 5 to 95. Progress 25 of 100 sweeps 90 degrees from the top (-90) to the right.
     * mRingWidth / 2 is integer division, so width 5 insets by 2.
     */
    private final void drawProgress(Canvas canvas) {
        if (mProgress > 0) {
            RectF rectF = new RectF();
            rectF.left = ((float) mXCenter) - mRadius + (mRingWidth / 2);
            rectF.top = ((float) mYCenter) - mRadius + (mRingWidth / 2);
            rectF.right = ((float) mXCenter) + mRadius - (mRingWidth / 2);
            rectF.bottom = ((float) mYCenter) + mRadius - (mRingWidth / 2);
            float f = ((((float) mProgress) / ((float) mTotalProgress)) * 360.0f);
            Paint mRingPaint2 = mRingPaint;
            Intrinsics.checkNotNull(mRingPaint2);
            canvas.drawArc(rectF, -90.0f, f, false, mRingPaint2);
            // Reaching exactly the total resets to status 0, which zeroes progress and shows the
            // play icon; a value above the total draws a full ring and does not reset.
            if (mProgress == mTotalProgress) {
                setStatus(0);
            }
        }
    }

    /**
     * Not clamped; postInvalidate can be called from threads other than the UI thread.
     */
    public final void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    /**
     * Status 0 also clears progress. -1 spins the loading icon, or shows pause if there is none; 1
     * shows pause; every other value shows play.
     */
    public final void setStatus(int status) {
        mStatus = status;
        if (mStatus == 0) {
            mProgress = 0;
        }
        switch (mStatus) {
            case -1:
                if (mBgLoading != null) {
                    setImageDrawable(mBgLoading);
                    Animation animation = rotateAnimation;
                    if (animation == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rotateAnimation");
                        animation = null;
                    }
                    startAnimation(animation);
                    break;
                } else {
                    setImageDrawable(mBgPause);
                    clearAnimation();
                    break;
                }
            case 1:
                setImageDrawable(mBgPause);
                clearAnimation();
                break;
            default:
                setImageDrawable(mBgPlay);
                clearAnimation();
                break;
        }
        postInvalidate();
    }

    public final int getCurrentStatus() {
        return mStatus;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * PAUSE_STATUS (2) takes the default branch in setStatus and shows the play icon.
     */
    public static final int NORMAL_STATUS = 0;
    public static final int START_STATUS = 1;
    public static final int PAUSE_STATUS = 2;
    public static final int LOADING_STATUS = -1;
}
