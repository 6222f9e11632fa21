/*
 * Paints the helper's cut-corner shape first and the image over it, so the shape shows only where
 * the image is absent or transparent.
 */
package com.zaltatro.composesinger.widgets.missing_corner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class MissingCornerImageView(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val missingCornerHelper = MissingCornerHelper(context, attrs)

    override fun onDraw(canvas: Canvas) {
        missingCornerHelper.drawMissingCorner(width, height, canvas)
        super.onDraw(canvas)
    }
}
