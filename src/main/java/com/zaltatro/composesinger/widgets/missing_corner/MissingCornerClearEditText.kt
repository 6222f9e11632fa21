/*
 * Gives a ClearEditText the cut-corner shape from MissingCornerHelper, painted underneath its
 * text.
 */
package com.zaltatro.composesinger.widgets.missing_corner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.widgets.ClearEditText

class MissingCornerClearEditText(
    context: Context,
    attrs: AttributeSet? = null
) : ClearEditText(context, attrs) {

    private val missingCornerHelper = MissingCornerHelper(context, attrs)

    init {
        // Transparent, so the default background does not cover the helper's shape.
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorTransparent))
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // This cancels the text scroll offset so the shape stays on the view's bounds; restore
        // removes the shift before the text is drawn.
        canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        missingCornerHelper.drawMissingCorner(width, height, canvas)
        canvas.restore()
        super.onDraw(canvas)
    }
}
