/*
 * Frame layout in which ViewDragHelper drags the attached content sideways. Touches are
 * intercepted only while enabled and only when the press starts within edgeSize of the left. The
 * helper then moves the content, clamped between 0 and the width, and on release settles it open
 * or closed. computeScroll steps that settling animation.
 */
package com.zaltatro.composesinger.base

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Wraps a page's view: a drag from the left edge zone moves the page right; let go past a third of
 * the width (or flung), it slides out and the listener is told, else it slides back.
 */
class SwipeBackLayout(context: Context) : FrameLayout(context) {

    /** How far from the left edge a drag may start: the whole width, half of it, or a strip. */
    enum class EdgeLevel { MAX, MED, MIN }

    var swipeBackEnable = true
    var onSwipeBack: (() -> Unit)? = null

    /**
     * Starts as a 20 dp strip, for example 40 px at density 2.
     */
    private var edgeSize = (20 * resources.displayMetrics.density).toInt()
    private var edgeLevel: EdgeLevel? = null
    private lateinit var content: View
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        // Only the attached content can be dragged; attach must run before any touch, or reading
        // content throws.
        override fun tryCaptureView(child: View, pointerId: Int) = child === content

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(0, width)

        override fun getViewHorizontalDragRange(child: View) = width

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Any rightward fling goes out, however short the drag; with width 900, a slow release
            // at left 301 goes out and one at 300 slides back.
            val out = xvel > 0 || releasedChild.left > width / 3
            dragHelper.settleCapturedViewAt(if (out) width else 0, 0)
            invalidate()
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // The width check matters: with a zero width, every left would count as fully out.
            if (left >= width && width > 0) {
                onSwipeBack?.invoke()
            }
        }
    })


    fun attach(view: View) {
        content = view
        addView(view)
    }

    fun setEdgeLevel(level: EdgeLevel) {
        edgeLevel = level
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Recomputed on every layout, so MAX and MED follow the current width; MIN or no level
        // keeps whatever edgeSize already holds.
        edgeSize = when (edgeLevel) {
            EdgeLevel.MAX -> width
            EdgeLevel.MED -> width / 2
            else -> edgeSize
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A press beyond the edge zone is left to the children; later events of the gesture still
        // go to the helper.
        if (!swipeBackEnable || (ev.action == MotionEvent.ACTION_DOWN && ev.x > edgeSize)) {
            return super.onInterceptTouchEvent(ev)
        }
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeBackEnable) {
            return super.onTouchEvent(event)
        }
        dragHelper.processTouchEvent(event)
        // Returns true so the rest of the gesture keeps coming here.
        return true
    }

    override fun computeScroll() {
        // Each frame moves the settling view one step and schedules the next frame until it comes
        // to rest.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }
}
