/*
 * Models one reply to a main comment as a node in the BaseNode tree adapter, and shares the
 * ICommentEntity shape with the other comment types. dateTimeFriendly is computed once, at
 * construction, by parsing dateTime with DateUtil's FORMAT_yyyy_MM_dd_HH_mm_ss pattern, so later
 * changes to dateTime do not refresh it. likeCountFormat is a getter, so it picks up each change
 * to likeCount.
 */
package com.zaltatro.composesinger.vo

import com.chad.library.adapter.base.entity.node.BaseNode
import com.zaltatro.composesinger.utils.DateUtil
import com.zaltatro.composesinger.utils.StringUtils

/**
 * 回复实体类：该实体类为共用类，如果要编辑这个类那么务必需要了解一下评论的业务。
 */
data class CommentReplyEntity(
        override val id: String?,

        //主评论Id：用来记录是回复了哪一条评论
        val mainCommentId: String?,

        override val headerUrl: String?,
        override val userId: String?,
        override val userName: String?,

        //点赞数量
        override var likeCount: Int,

        //是否被点赞
        override var isLiked: Boolean,

        override val content: String?,

        override var dateTime: String?,

        //该评论的作者ID
        override var authorUserId: String?,

        //回复人Id
        val replyUserId: String?,
        //回复人用户名
        val replyUserName: String?,
        override var replyCount: Int = 0,

        //评论位置
        override val location: String?
) : BaseNode(), ICommentEntity {
    //歌手头像
    var gSingerAvatar: String? = null

    //歌手用户名
    var gSingerUserName: String? = null

    //友好时间格式
    val dateTimeFriendly: String = DateUtil.getfriendlyTime(DateUtil.getDatelongMills(DateUtil.FORMAT_yyyy_MM_dd_HH_mm_ss, dateTime))

    //点赞格式
    val likeCountFormat: String
        get() = StringUtils.formatNum(likeCount)

    /**
     * Returns null on every read, so a reply never carries child nodes of its own.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null

}
