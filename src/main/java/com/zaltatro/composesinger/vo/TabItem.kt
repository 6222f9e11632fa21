/*
 * Pairs a tab name with a mutable count that starts at zero.
 */
package com.zaltatro.composesinger.vo

data class TabItem(
    val name: String,
    var count:Int = 0
)
