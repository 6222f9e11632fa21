/*
 * Wraps a single singer; the field is null if the JSON omits it.
 */
package com.zaltatro.composesinger.vo

data class VirtualSingerResultEntity(
    val singer: VirtualSingerEntity?
)
