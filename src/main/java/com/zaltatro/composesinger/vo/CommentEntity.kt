/*
 * Models one comment as an expandable node in the adapter's tree. Its replies become child nodes,
 * and the optional footer entity becomes the footer node. The friendly time is fixed when the
 * object is built. The formatted like count is recomputed on every read, so changes to likeCount
 * show up.
 */
package com.zaltatro.composesinger.vo

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.entity.node.NodeFooterImp
import com.zaltatro.composesinger.utils.DateUtil
import com.zaltatro.composesinger.utils.StringUtils

data class CommentEntity(

        override val id: String?,
        override val headerUrl: String?,
        override val userId: String?,
        override val userName: String?,

        override var likeCount: Int,
        override var isLiked: Boolean,
        override val content: String?,
        override var dateTime: String?,
        override var replyCount: Int = 0,
        override var authorUserId: String?,
        override val location: String?

) : BaseExpandNode(), NodeFooterImp,ICommentEntity {
    //显示在头部的  歌词作者的头像
    var gSingerAvatar: String? = null
    //显示在头部的  歌词作者的昵称
    var gSingerUserName: String? = null
    //显示在底部的   配图
    var commentFooterNodeEntity: CommentFooterNodeEntity? = null

    //评论回复列表
    var replyList: List<CommentReplyEntity>? = null


    //创建时按当时的 dateTime 计算一次
    val dateTimeFriendly: String = DateUtil.getfriendlyTime(DateUtil.getDatelongMills(DateUtil.FORMAT_yyyy_MM_dd_HH_mm_ss, dateTime))
    /**
     * Read again on every access, so a changed likeCount (for example after a like toggle) is
     * reflected without rebuilding the entity.
     */
    val likeCountFormat: String get() =StringUtils.formatNum(likeCount)
    //子节点：评论回复列表
    override val childNode: MutableList<BaseNode>? get() {
        // A fresh list is built on each read, so edits to the returned list never reach replyList;
        // a null replyList gives an empty list, not null.
        val list = mutableListOf<BaseNode>()
        replyList?.let {
            for (entity in it) {
                list.add(entity)
            }
        }
        return list;
    }
    //底部节点
    override val footerNode: BaseNode? get() {
        // A null footer entity means the node shows no footer.
        return commentFooterNodeEntity
    }
}
