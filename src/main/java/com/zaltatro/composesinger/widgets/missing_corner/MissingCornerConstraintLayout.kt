/*
 * Paints the cut-corner shape as the layout's background, beneath all child views, using the size
 * recorded at the last size change.
 */
package com.zaltatro.composesinger.widgets.missing_corner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class MissingCornerConstraintLayout(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val missingCornerHelper: MissingCornerHelper = MissingCornerHelper(context, attrs)

    private var mWidth = 0
    private var mHeight = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }

    override fun dispatchDraw(canvas: Canvas) {
        // This runs before super.dispatchDraw so the children draw over the shape; until the first
        // size change both sizes are 0.
        missingCornerHelper.drawMissingCorner(mWidth, mHeight, canvas)
        super.dispatchDraw(canvas)
    }

    /**
     * The helper only changes its paint color, so invalidate is what makes the new color appear.
     */
    fun setMcBgColor(color: Int) {
        missingCornerHelper.setBgColor(color)
        invalidate()
    }
}
