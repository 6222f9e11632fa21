/*
 * Pairs an id with its optional MiddlePlatformStats, which may be null.
 */
package com.zaltatro.composesinger.vo

data class ProductionShareCountEntity(
    val id: String,
    val stats: MiddlePlatformStats?,
)
