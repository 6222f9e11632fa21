/*
 * Carries optional userIds and contentIds lists; each is null unless passed.
 */
package com.zaltatro.composesinger.vo

data class GetContentExtInfoEntity(
    val userIds: List<Long>? = null,
    val contentIds: List<String>? = null
)
