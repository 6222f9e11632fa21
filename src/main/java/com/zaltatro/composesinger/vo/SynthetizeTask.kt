/*
 * Wraps a single synthesis hash string.
 */
package com.zaltatro.composesinger.vo

data class SynthetizeTask(
    val synthetize_hash:String
)
