/*
 * Sets the record-tips image's alpha to the animator's current float value, and returns quietly
 * when the binding is null.
 */
package com.zaltatro.composesinger.ui.record

import android.animation.ValueAnimator

class RecordTipsAlpha(
    private val fragment: RecordFragment,
    private val animator: ValueAnimator
) {
    operator fun invoke() {
        val view = fragment.binding?.ivRecordTips ?: return
        view.alpha = animator.animatedValue as Float
    }
}
