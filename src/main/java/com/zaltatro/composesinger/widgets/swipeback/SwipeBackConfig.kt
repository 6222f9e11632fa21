/*
 * Process-wide mutable values read by the swipe-back code; one change affects every reader.
 */
package com.zaltatro.composesinger.widgets.swipeback

/**
 * Settings of the edge swipe: the edge zone as a part of the screen width, the drag distance
 * (after slippageFactor) that makes a full swipe, and how much of the finger's move counts.
 */
object SwipeBackConfig {
    var sensorPercent = 0.1f
    var moveMax = 200f
    var slippageFactor = 1f
}
