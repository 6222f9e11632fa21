/*
 * Adds an edge-swipe back gesture to an activity. The constructor attaches a SlideBackView to the
 * decor view, and the activity feeds touch events to dispatchTouchEvent. A press near either
 * screen edge shows the indicator, and moving the finger sets its progress. On release, back
 * navigation runs if the progress reached one half.
 */
package com.zaltatro.composesinger.widgets.swipeback

import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

class SwipeBackHelper(private val mActivity: Activity) {

    private val slideBackView: SlideBackView
    private var mTouchStartX = 0f
    private var slideFromStartSide = false
    private var slideFromEndSide = false
    private val screenWidth: Int
    var swipeBackEnable: Boolean
    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeBackEnable) {
            return false
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mTouchStartX = ev.rawX
                // The sensitive strip on each side is sensorPercent of the screen width, measured
                // in raw screen coordinates.
                if (ev.rawX < screenWidth * SwipeBackConfig.sensorPercent) {
                    show(true, ev.rawY)
                    slideFromStartSide = true
                } else if (ev.rawX > screenWidth * (1 - SwipeBackConfig.sensorPercent)) {
                    show(false, ev.rawY)
                    slideFromEndSide = true
                }
                // A true result claims the gesture; presses outside both strips are not consumed.
                return slideFromStartSide || slideFromEndSide
            }
            MotionEvent.ACTION_MOVE -> {
                if (slideFromStartSide || slideFromEndSide) {
                    val dis = abs(ev.rawX - mTouchStartX)
                    // For example, with slippageFactor 0.5 and moveMax 100, a 120 px drag gives 60
                    // / 100 = 0.6, and a drag of 200 px or more clamps to 1.
                    val progress = dis * SwipeBackConfig.slippageFactor
                    setProgress(
                        if (progress >= SwipeBackConfig.moveMax) {
                            1f
                        } else {
                            progress / SwipeBackConfig.moveMax
                        }
                    )
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (slideFromStartSide || slideFromEndSide) {
                    hide()
                    slideFromStartSide = false
                    slideFromEndSide = false
                    // A release is not reported as consumed, even when it ends a claimed gesture.
                    return false
                }
            }
        }
        return false
    }

    private fun show(shouldSlideFromLeft: Boolean, posY: Float) {
        slideBackView.visibility = View.VISIBLE
        slideBackView.rotation = if (shouldSlideFromLeft) 0f else 180f
        // This centers the indicator vertically on the touch point, and the 180-degree rotation
        // mirrors it for the end side.
        slideBackView.translationY = posY - slideBackView.height / 2
        val params = slideBackView.layoutParams as FrameLayout.LayoutParams
        params.gravity = if (shouldSlideFromLeft) Gravity.START else Gravity.END
        slideBackView.layoutParams = params
    }

    private fun hide() {
        // Back is pressed only at half progress or more. The indicator is set to GONE only if that
        // finished the activity, and release runs in every case.
        if (slideBackView.mProgress >= 0.5f) {
            mActivity.onBackPressed()
            if (mActivity.isFinishing) {
                slideBackView.visibility = View.GONE
            }
        }
        slideBackView.release()
    }

    private fun setProgress(progress: Float) {
        slideBackView.setProgress(progress)
    }

    init {
        slideBackView = SlideBackView(mActivity)
        // The decor view is cast to FrameLayout, and the indicator spans the full height so that
        // translationY can position it.
        val contentView = mActivity.window.decorView as FrameLayout
        contentView.addView(slideBackView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The width is read only once, so the strips are not updated when the width later changes.
        screenWidth = mActivity.resources.displayMetrics.widthPixels
        swipeBackEnable = true
    }
}
