package com.zaltatro.composesinger.vo

/**
 * 评论回复列表实体
 */
data class CommentReplyListEntity(
        val commentId: String,
        val count: Int,
        val commentList: MutableList<CommentReplyEntity>?
)
