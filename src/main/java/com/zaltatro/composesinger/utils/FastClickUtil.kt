/*
 * Keeps one global record of the last click's time and view id to flag repeats.
 */
package com.zaltatro.composesinger.utils

import android.view.View

/**
 * Guards click handlers: a second click on the same view within [MIN_CLICK_DELAY_TIME] ms is a
 * fast click and is to be ignored.
 */
object FastClickUtil {

    private const val MIN_CLICK_DELAY_TIME = 500L

    private var lastClickTime = 0L
    private var lastClickViewId = View.NO_ID

    @JvmStatic
    fun isFastClick(view: View?): Boolean {
        val now = System.currentTimeMillis()
        // A null view and every view without an id share NO_ID, so they count as the same view.
        val viewId = view?.id ?: View.NO_ID
        val fast = viewId == lastClickViewId && now - lastClickTime < MIN_CLICK_DELAY_TIME
        // Updated even for a fast click, so taps at 0, 400 and 800 ms are all fast.
        lastClickTime = now
        lastClickViewId = viewId
        return fast
    }
}
