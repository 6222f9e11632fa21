/*
 * Groups three Int fields, named as text and image resource ids.
 */
package com.zaltatro.composesinger.vo

data class GuideEntity(
    val textRes: Int,
    val textSecondTitleRes: Int,
    val imageRes: Int
)
