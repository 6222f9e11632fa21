/*
 * Holds one topic's id, name and optional range; all fields default.
 */
package com.zaltatro.composesinger.vo

data class TopicList(
    val id:String = "",
    val name:String = "",
    val range: Range? = null,
)
