/*
 * Builds and paints a rounded rectangle whose top-left and bottom-right corners are cut
 * diagonally, with small arcs easing into and out of each cut. Sizes, stroke and colors are read
 * once from the MissingCornerTextView styleable and fall back to dp defaults. Each view wrapper
 * calls drawMissingCorner with its current size on every draw. The path, paint and rectangles are
 * reused on every draw.
 */
package com.zaltatro.composesinger.widgets.missing_corner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.ResourceUtils
import kotlin.math.cos

/**
 * Each is an index into the TypedArray obtained in init and must match that attribute's position
 * in R.styleable.MissingCornerTextView.
 */
@StyleableRes
const val MC_BG_COLOR = 0

@StyleableRes
const val MC_BG_END_COLOR = 1

@StyleableRes
const val MC_BG_START_COLOR = 2

@StyleableRes
const val MC_CORNER_RADIUS = 3

@StyleableRes
const val MC_LT_MISSING_CORNER_SIZE = 4

@StyleableRes
const val MC_RB_MISSING_CORNER_SIZE = 5

@StyleableRes
const val MC_STROKE_WIDTH = 6

class MissingCornerHelper(context: Context, attrs: AttributeSet?) {

    private var bgStartColor = 0
    private var bgEndColor = 0
    private var strokeWidth = 0F
    private var cornerRadius = 0F
    private var leftTopMissingCornerSize = 0F
    private var rightBottomMissingCornerSize = 0F

    /**
     * Solid color, used when either gradient color is 0.
     */
    private var bgColor = Color.BLACK

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    private val rightTopCornerRectF = RectF()
    private val leftBottomCornerRectF = RectF()
    private val rectF = RectF()

    private val disableAlpha = 0.5f
    private val enableAlpha = 1f

    init {
        cornerRadius = DisplayUtils.dip2px(6f).toFloat()
        leftTopMissingCornerSize = DisplayUtils.dip2px(4f).toFloat()
        rightBottomMissingCornerSize = DisplayUtils.dip2px(6f).toFloat()
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Attributes that are not set keep the dp defaults assigned in the init block above.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MissingCornerTextView)
        bgColor = typedArray.getColor(MC_BG_COLOR, bgColor)
        bgStartColor = typedArray.getColor(MC_BG_START_COLOR, bgStartColor)
        bgEndColor = typedArray.getColor(MC_BG_END_COLOR, bgEndColor)
        cornerRadius = typedArray.getDimension(MC_CORNER_RADIUS, cornerRadius)
        leftTopMissingCornerSize = typedArray.getDimension(MC_LT_MISSING_CORNER_SIZE, leftTopMissingCornerSize)
        rightBottomMissingCornerSize = typedArray.getDimension(MC_RB_MISSING_CORNER_SIZE, rightBottomMissingCornerSize)
        strokeWidth = typedArray.getDimension(MC_STROKE_WIDTH, strokeWidth)
        typedArray.recycle()

        paint.color = bgColor
        paint.strokeWidth = strokeWidth
        // A positive stroke width outlines the shape, and zero or less fills it.
        paint.style = if (strokeWidth <= 0) {
            Paint.Style.FILL
        } else {
            Paint.Style.STROKE
        }
    }

    fun drawMissingCorner(width: Int, height: Int, canvas: Canvas, enable: Boolean = true) {
        // A color of 0 counts as unset. The gradient runs from bottom-left to top-right and is
        // rebuilt on each call, so the color setters take effect on the next draw.
        if (bgStartColor != 0 && bgEndColor != 0) {
            val startColor = ResourceUtils.getColorWithAlpha(if (enable) enableAlpha else disableAlpha, bgStartColor)
            val endColor = ResourceUtils.getColorWithAlpha(if (enable) enableAlpha else disableAlpha, bgEndColor)
            val shader = LinearGradient(
                0f, height.toFloat(), width.toFloat(), 0f,
                startColor, endColor, Shader.TileMode.CLAMP
            )
            paint.shader = shader
        } else {
            paint.shader = null
        }
        var offset = strokeWidth / 2f
        val left = offset
        val top = offset
        val right = width - strokeWidth
        val bottom = height - strokeWidth
        //上边与右上圆角
        path.reset()
        // The path starts on the top edge just right of the top-left cut; arcTo without
        // forceMoveTo joins each arc to the current point with a straight line.
        path.moveTo(leftTopMissingCornerSize, top.toFloat())
        path.lineTo(
            (right - leftTopMissingCornerSize - cornerRadius).toFloat(),
            top.toFloat()
        )
        rightTopCornerRectF.set(
            (right - 2 * cornerRadius).toFloat(),
            top.toFloat(),
            right,
            (2 * cornerRadius).toFloat()
        )
        path.arcTo(rightTopCornerRectF, -90f, 90f)
        // The right edge runs down to the bottom-right cut; half that cut size becomes the radius
        // o used below.
        path.lineTo(right, (bottom - rightBottomMissingCornerSize).toFloat())

        //右下缺角
        offset = rightBottomMissingCornerSize / 2f
        // This oval is centered at (right - o, bottom - 2o), and sweeping from 0 to 45 degrees
        // turns from the right edge into the diagonal. With a 12 px cut, o = 6 and the arc starts
        // at (right, bottom - 12).
        rectF[(right - 2 * offset).toFloat(), (bottom - 3 * offset).toFloat(), right.toFloat()] =
            (bottom - offset).toFloat()
        path.arcTo(rectF, 0f, 45f)
        // The line ends exactly where the next arc starts at 45 degrees on an oval centered at
        // (right - 2o, bottom - o), so the diagonal is straight between the two rounded ends.
        path.lineTo(
            ((right - (2 - cos(Math.PI / 4.0)) * offset)).toFloat(),
            ((bottom - (1 - cos(Math.PI / 4f)) * offset)).toFloat()
        )
        rectF[(right - 3 * offset).toFloat(), (bottom - 2 * offset).toFloat(), (right - offset).toFloat()] =
            bottom.toFloat()
        // This arc ends at (right - 2o, bottom), which hands over to the bottom edge.
        path.arcTo(rectF, 45f, 45f)
        leftBottomCornerRectF[left.toFloat(), (bottom - 2 * cornerRadius).toFloat(), (2 * cornerRadius).toFloat()] =
            bottom.toFloat()
        path.arcTo(leftBottomCornerRectF, 90f, 90f)
        path.lineTo(left.toFloat(), leftTopMissingCornerSize)
        //左上缺角
        offset = leftTopMissingCornerSize / 2f
        // This mirrors the bottom-right cut: starting at (left, 2o), the arc turns from the left
        // edge into the diagonal.
        rectF[left.toFloat(), offset.toFloat(), (2 * offset).toFloat()] = (3 * offset).toFloat()
        path.arcTo(rectF, 180f, 45f)
        path.lineTo(
            ((2 - cos(Math.PI / 4f)) * offset).toFloat(),
            ((1 - cos(Math.PI / 4f)) * offset).toFloat()
        )
        // The arc ends at (2o, left), the same point moveTo started from, so the outline meets
        // itself.
        rectF[offset.toFloat(), left.toFloat(), (3 * offset).toFloat()] = (2 * offset).toFloat()
        path.arcTo(rectF, 180f + 45f, 45f)
        canvas.drawPath(path, paint)
    }

    /**
     * Nothing is invalidated here, so the owning view must redraw for the change to show.
     */
    fun setBgStartColor(@ColorInt startColor: Int) {
        this.bgStartColor = startColor
    }

    fun setBgEndColor(@ColorInt endColor: Int) {
        this.bgEndColor = endColor
    }

    /**
     * While a gradient is set, the shader takes precedence over this color.
     */
    fun setBgColor(@ColorInt color: Int) {
        this.bgColor = color
        paint.color = color
    }

}
