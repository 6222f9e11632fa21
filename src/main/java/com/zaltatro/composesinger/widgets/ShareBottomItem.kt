/*
 * Pairs an icon and a name, both held as Int values.
 */
package com.zaltatro.composesinger.widgets

data class ShareBottomItem(
    val icon:Int,
    val name:Int,
)
