/*
 * Pairs an incr count with a total count as two integers.
 */
package com.zaltatro.composesinger.vo

data class MiddlePlatformStats(
    val incr: Int,
    val total: Int
)
