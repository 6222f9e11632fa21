/*
 * Exposes its text and optional icon id through BottomSheetItem's two getters unchanged.
 */
package com.zaltatro.composesinger.widgets

/**
 * 常见布局 BottomSheetItem
 */
data class CommonBottomSheetItem(val content: String, val img: Int? = null) :
    BottomSheetItem {

    override fun getIcon(): Int? = img

    override fun getText(): String = content

}
