/*
 * Carries a guide's text, border width, radius, optional rectangle and arrow direction together.
 */
package com.zaltatro.composesinger.vo.model

import android.graphics.RectF
import com.zaltatro.composesinger.ui.edit.widget.GuideMusicalToneView

data class GuideModel(val guideText:String, val borderWidth:Int, val radius:Int,
    val rectF:RectF?, val direction:GuideMusicalToneView.GuideArrowDirection)
