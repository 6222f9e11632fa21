/*
 * Draws a faint full ring and a white arc from the top whose sweep is progress over maxProgress.
 * setCurrentProgress clamps the target, cancels any running animator and animates the shown float
 * linearly from where it stands. Each frame goes to the callback, then either the end or the
 * cancel. setStartProgress and resetProgress jump without animating, and detaching from the window
 * cancels a run.
 */
package com.zaltatro.composesinger.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ring progress (0..maxProgress). A new current progress is reached by an animation from the shown
 * value; the callback gets every animated value, then the end or the cancel with the target.
 */
public class CustomCircleProgressBar extends View {

    public interface OnCustomCircleProgressCallback {
        void onAnimationUpdate(float progress);

        void onAnimationEnd(int progress);

        void onAnimationCancel(int progress);
    }

    /**
     * 20 ms per unit of progress, so a full 0-to-100 run takes 2 s and a step from 30 to 45 takes
     * 300 ms.
     */
    private static final long DURATION_PER_PERCENT = 20L;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * There is no setter, so this stays 100; onDraw divides by it.
     */
    private int maxProgress = 100;
    /**
     * Only recorded here; setCurrentProgress animates from the shown progress, not from this
     * field.
     */
    private int startProgress;
    private int currentProgress;
    /**
     * The value on screen, which lags currentProgress while an animation runs.
     */
    private float progress;
    private ValueAnimator animator;
    private OnCustomCircleProgressCallback onCustomCircleProgressCallback;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 4 dp stroke shared by both rings, e.g. 11 px at density 2.75.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        // White with alpha 0x33, about 20% opaque, drawn under the progress arc.
        bgPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps extend each end of the arc by half the stroke width.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getStartProgress() {
        return startProgress;
    }

    /** The value a run starts from; it is shown at once. */
    public void setStartProgress(int startProgress) {
        this.startProgress = startProgress;
        // Moves the shown value but leaves currentProgress and any running animator alone, so a
        // running animation overwrites it on its next frame.
        this.progress = startProgress;
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /** Animates from the shown value to the new one (clamped to 0..maxProgress). */
    public void setCurrentProgress(int target) {
        // With maxProgress 100, a target of 130 becomes 100 and -5 becomes 0.
        final int to = Math.max(0, Math.min(maxProgress, target));
        // Holds the target at once, before the animation reaches it.
        currentProgress = to;
        if (animator != null) {
            // Cancelling the old run reports onAnimationCancel with that run's own target before
            // the new run starts.
            animator.cancel();
        }
        // Starting from the shown value lets an interrupted run continue from where the arc
        // stands.
        animator = ValueAnimator.ofFloat(progress, to);
        animator.setInterpolator(new LinearInterpolator());
        // Duration follows the distance: from 37.5 shown to 50 takes 12.5 x 20 = 250 ms, and an
        // equal target takes 0 ms.
        animator.setDuration((long) (Math.abs(to - progress) * DURATION_PER_PERCENT));
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
            if (onCustomCircleProgressCallback != null) {
                onCustomCircleProgressCallback.onAnimationUpdate(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: ValueAnimator calls onAnimationEnd after onAnimationCancel, and this
            // keeps a cancelled run from also reporting an end.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (onCustomCircleProgressCallback != null) {
                    // Reports the target this run was heading for, not the value it stopped at.
                    onCustomCircleProgressCallback.onAnimationCancel(to);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onCustomCircleProgressCallback != null) {
                    onCustomCircleProgressCallback.onAnimationEnd(to);
                }
            }
        });
        animator.start();
    }

    public float getProgress() {
        return progress;
    }

    /** Stops a running animation and shows the given value. */
    public void resetProgress(int value) {
        // Cancelling reports onAnimationCancel with the old target before the new value is shown.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The value is shown as given, without clamping; a sweep of 360 degrees or more draws a
        // full ring.
        currentProgress = value;
        progress = value;
        invalidate();
    }

    public void resetProgress() {
        resetProgress(0);
    }

    public OnCustomCircleProgressCallback getOnCustomCircleProgressCallback() {
        return onCustomCircleProgressCallback;
    }

    public void setOnCustomCircleProgressCallback(OnCustomCircleProgressCallback callback) {
        this.onCustomCircleProgressCallback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // A run still going reports onAnimationCancel with its target here, so the callback
            // can fire during detach.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by padding plus half the stroke, so the stroke's outer edge stays
        // inside the view.
        float half = bgPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, progressPaint);
    }
}
