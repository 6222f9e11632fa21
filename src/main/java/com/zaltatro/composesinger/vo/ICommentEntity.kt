/*
 * Lets comment and reply types share one interface. Besides the counts and liked flag,
 * authorUserId and dateTime are also var, so implementations must allow reassignment.
 */
package com.zaltatro.composesinger.vo

/**
 * Shared view over comments and replies; count and liked state are mutable so the UI can update
 * them locally.
 */
interface ICommentEntity {

    var authorUserId: String?

    val content: String?

    var dateTime: String?

    val headerUrl: String?

    val id: String?

    var likeCount: Int

    val location: String?

    var replyCount: Int

    val userId: String?

    val userName: String?

    var isLiked: Boolean
}
