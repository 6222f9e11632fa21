/*
 * Pairs a comment id with a PageInfo that can be swapped in place.
 */
package com.zaltatro.composesinger.vo

data class CommentReplyCacheEntity(
        val commentId: String,
        var pageInfo: PageInfo
)
