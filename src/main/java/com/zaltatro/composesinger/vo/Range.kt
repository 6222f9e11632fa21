/*
 * Pairs a start location with a length; neither value is range-checked.
 */
package com.zaltatro.composesinger.vo

data class Range(val location: Int, val length: Int)
