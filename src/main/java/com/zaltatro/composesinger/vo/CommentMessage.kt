package com.zaltatro.composesinger.vo

import java.io.Serializable

/**
 * 评论详情消息model
 */
data class CommentMessage(
    val title: String?,
    val comment: String?,
) : Serializable
