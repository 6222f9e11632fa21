/*
 * One page of KTV production search results: the SongSing list, total, page, page size and
 * correction fields.
 */
package com.zaltatro.composesinger.vo

data class SearchKtvProductionEntity(
    val total: Int,
    val istagresult: Int,
    val correctiontype: Int,
    val lists: List<SongSing>,
    val pagesize: Int,
    val page: Int,
    val correctiontip: String,
    val istag: Boolean,
    val correctionforce: Int
)
