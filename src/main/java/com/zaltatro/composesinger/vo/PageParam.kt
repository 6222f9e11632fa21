/*
 * Paging values that default to page number 0 and a page length of 20.
 */
package com.zaltatro.composesinger.vo

data class PageParam(
    val pageNum: Int = 0,
    val pageLen: Int = 20,
)
