/*
 * Fills the view with a vertical linear gradient from top to bottom. It starts with three colours,
 * which the first attribute of the LinearGradientView styleable can replace with a list of colour
 * strings. setColors stores the colours and derives the gradient stop positions. onDraw builds a
 * new shader from the current height on every draw.
 */
package com.zaltatro.composesinger.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.zaltatro.composesinger.ResourceIds

class LinearGradientView : View {
    private lateinit var mLinearPaint: Paint
    /**
     * The stop positions must have as many entries as colors; setColors rebuilds both together.
     */
    private var pos = floatArrayOf(0f, 0.5f, 1.0f)
    private var colors = intArrayOf(
        Color.parseColor("#E6424148"),
        Color.parseColor("#E6424148"),
        Color.parseColor("#00424148")
    )
     /**
      * Replaced on every onDraw, so it holds the shader of the last draw.
      */
     var linearGradient: LinearGradient? = null

    constructor(context: Context) : this(
        context,
        null
    )

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.LinearGradientView)
        val textArray = typedArray.getTextArray(0)
        if (textArray != null) {
            val colorArray: MutableList<Int> = ArrayList()
            for (s in textArray) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which makes construction fail.
                colorArray.add(Color.parseColor(s.toString()))
            }
            setColors(colorArray.toIntArray(), false)
        }
        typedArray.recycle()
        mLinearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mLinearPaint.strokeWidth = 4f
    }

    /**
     * 设置值
     */
    fun setColors(colors: IntArray, isInalidate: Boolean = true) {
        this.colors = colors
        val pos = FloatArray(colors.size)
        pos[0] = 0f
        var step = 0 + 0.6f
        for (i in 1 until colors.size) {
            when {
                colors.size == 2 || i == colors.size - 1 -> {
                    pos[i] = 1f
                }
                else -> {
                    pos[i] = step
                    step = 0.4f / (colors.size - 2) + step
                }
            }
        }
        this.pos = pos
        invalidate()
    }

    /**
     * Building the gradient here uses the current height, so a change of size is picked up on the
     * next draw. CLAMP repeats the end colours beyond the gradient's range.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        linearGradient = LinearGradient(
            0f, 0f, 0f, height * 1.0f, colors, pos,
            Shader.TileMode.CLAMP
        )
        mLinearPaint.shader = linearGradient
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), mLinearPaint)
    }


}
