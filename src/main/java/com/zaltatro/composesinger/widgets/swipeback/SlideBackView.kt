/*
 * Draws a dark bulge with a white chevron at the left edge; its width, opacity and arrow size
 * scale with mProgress, and at 0 or below nothing is drawn. setProgress stores the value and
 * redraws, and release returns it to 0. The view starts GONE and always measures maxWidth by 200
 * dp, whatever the parent offers.
 */
package com.zaltatro.composesinger.widgets.swipeback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

/**
 * The edge bulge with a back arrow that grows with the swipe progress (0..1). It draws for the
 * start edge; SwipeBackHelper rotates it for the end edge.
 */
class SlideBackView(context: Context) : View(context) {

    /**
     * Written only through setProgress and not clamped, so 1.5 gives a 36 dp bulge.
     */
    var mProgress = 0f
        private set

    private val density = context.resources.displayMetrics.density
    private val maxWidth = 24 * density
    private val bgPath = Path()
    private val arrowPath = Path()
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.FILL
    }
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        strokeCap = Paint.Cap.ROUND
    }

    init {
        visibility = GONE
    }

    fun setProgress(progress: Float) {
        mProgress = progress
        invalidate()
    }

    fun release() {
        setProgress(0f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the measure specs entirely.
        setMeasuredDimension(maxWidth.toInt(), (200 * density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        if (mProgress <= 0f) {
            return
        }
        val w = maxWidth * mProgress
        val h = height.toFloat()
        bgPath.reset()
        bgPath.moveTo(0f, 0f)
        // Two cubic curves run from the top to a tip at mid-height and back to the bottom, each
        // bending out toward w; close returns along the edge at x = 0.
        bgPath.cubicTo(0f, h / 4, w, h * 3 / 8, w, h / 2)
        bgPath.cubicTo(w, h * 5 / 8, 0f, h * 3 / 4, 0f, h)
        bgPath.close()
        // Alpha runs from 0 to 160 of 255, e.g. progress 0.5 gives 80.
        bgPaint.alpha = (mProgress * 160).toInt()
        canvas.drawPath(bgPath, bgPaint)
        // The arrow sits halfway across the bulge and points at the edge: its tips are at
        // +arrowH/2 and its apex at -arrowH/2, making it 8 density units times progress tall.
        val arrowX = w / 2
        val arrowH = 4 * density * mProgress
        arrowPath.reset()
        arrowPath.moveTo(arrowX + arrowH / 2, h / 2 - arrowH)
        arrowPath.lineTo(arrowX - arrowH / 2, h / 2)
        arrowPath.lineTo(arrowX + arrowH / 2, h / 2 + arrowH)
        canvas.drawPath(arrowPath, arrowPaint)
    }
}
