/*
 * Maps raw message records to MessageEntity list items by tag. A comment or star body is parsed
 * twice from the same JSON, once for the sender and once for the content. Notify bodies go to
 * convertAlert, which parses the alert envelope and then its data text by alert type. An
 * unparseable record or an unlisted tag becomes null, and convertList drops those nulls. Null
 * names, avatars and titles become empty strings.
 */
package com.zaltatro.composesinger.vo.converter

import com.google.gson.annotations.SerializedName
import com.zaltatro.composesinger.utils.JsonUtils
import com.zaltatro.composesinger.vo.AlertMessageType
import com.zaltatro.composesinger.vo.ApplyVirtualSingerMessage
import com.zaltatro.composesinger.vo.CommentMessage
import com.zaltatro.composesinger.vo.MessageEntity
import com.zaltatro.composesinger.vo.MessageRemoteEntity
import com.zaltatro.composesinger.vo.MessageRemoteTag
import com.zaltatro.composesinger.vo.MessageType
import com.zaltatro.composesinger.vo.OneKeyCreationGenerateReviewMessage
import com.zaltatro.composesinger.vo.ProductionGenerateReviewMessage
import com.zaltatro.composesinger.vo.ProductionReviewMessage
import com.zaltatro.composesinger.vo.StarMessage

/**
 * Turns messages pulled from the message server (or pushed) into list items: comments, likes of
 * a song or a comment, and notices (alerts) whose data is the model of their sub type. The time
 * is kept in seconds, as the server sends it.
 */
object MessageConvertHelper {

    /** The sender and kind, common to comment and like bodies. */
    private class Sender(
        val type: Int,
        @SerializedName("userid") val userId: String?,
        val nickname: String?,
        val avatar: String?,
    )

    /**
     * Keeps input order. For example, three records tagged comment, an unlisted tag and star give
     * two items: the comment, then the star.
     */
    fun convertList(list: List<MessageRemoteEntity>): List<MessageEntity<*>> = list.mapNotNull { convert(it) }

    /**
     * null for a tag the lists do not show (system commands) or a body that does not parse.
     */
    fun convert(entity: MessageRemoteEntity): MessageEntity<*>? = try {
        // addTime is passed on as its decimal text with no unit change, e.g. 1700000000 becomes
        // "1700000000".
        val time = entity.addTime.toString()
        when (entity.tag) {
            MessageRemoteTag.COMMENT -> {
                // If fromJson returns null for this body, reading sender.avatar throws
                // NullPointerException, a RuntimeException, so the catch below turns the record
                // into a null item.
                val sender = JsonUtils.fromJson(entity.message, Sender::class.java)
                val comment = JsonUtils.fromJson(entity.message, CommentMessage::class.java)
                MessageEntity(entity.msgId, MessageType.COMMENT_PRODUCTION, sender.avatar ?: "", sender.nickname ?: "",
                    comment.comment ?: "", comment.title ?: "", time, sender.userId ?: "")
            }
            MessageRemoteTag.STAR -> {
                val sender = JsonUtils.fromJson(entity.message, Sender::class.java)
                val star = JsonUtils.fromJson(entity.message, StarMessage::class.java)
                // Only a sender type equal to LIKE_COMMENT gives a comment-like item; every other
                // value, an unknown one included, is treated as a production like.
                val type = if (sender.type == MessageType.LIKE_COMMENT) MessageType.LIKE_COMMENT else MessageType.LIKE_PRODUCTION
                // The whole parsed StarMessage becomes the item's content, whereas a comment
                // passes only its text.
                MessageEntity(entity.msgId, type, sender.avatar ?: "", sender.nickname ?: "", star, star.title ?: "",
                    time, sender.userId ?: "")
            }
            MessageRemoteTag.V_SINGER_NOTIFY -> convertAlert(entity, time)
            else -> null
        }
    } catch (e: RuntimeException) {
        null
    }

    private fun convertAlert(entity: MessageRemoteEntity, time: String): MessageEntity<*>? {
        // The envelope goes through AlertMessage's own adapter; its data text is then parsed again
        // as the model for alert.type.
        val alert = JsonUtils.fromJson(entity.message, MessageRemoteEntity.AlertMessage::class.java)
        val json = alert.data
        // Each notice reads 「text, <a>link</a>」; the link part is what the list makes clickable.
        val (data: Any, avatar: String?, content: String) = when (alert.type) {
            // Both review-result types share ProductionReviewMessage and the same wording; in the
            // item they still differ by subType.
            AlertMessageType.PRODUCTION_REVIEW_RESULT, AlertMessageType.ONE_KEY_CREATION_REVIEW_RESULT -> {
                val m = JsonUtils.fromJson(json, ProductionReviewMessage::class.java)
                // reviewStatus 2 picks the passed wording and any other value the failed wording;
                // a null title leaves empty 《》.
                Triple(m, m.adminAvatar, if (m.reviewStatus == 2) "你的作品《${m.title ?: ""}》审核通过，<a>去看看</a>"
                else "你的作品《${m.title ?: ""}》审核未通过，<a>去看看</a>")
            }
            AlertMessageType.PRODUCTION_GENERATE_REVIEW_RESULT -> {
                val m = JsonUtils.fromJson(json, ProductionGenerateReviewMessage::class.java)
                Triple(m, m.adminAvatar, if (m.reviewStatus == 2) "你的歌曲《${m.title ?: ""}》已合成，<a>去看看</a>"
                else "你的歌曲《${m.title ?: ""}》合成失败，<a>去看看</a>")
            }
            AlertMessageType.APPLY_VIRTUAL_SINGER_RESULT -> {
                val m = JsonUtils.fromJson(json, ApplyVirtualSingerMessage::class.java)
                Triple(m, m.adminAvatar, if (m.reviewStatus == 2) "你申请的虚拟歌手${m.singerName ?: ""}已通过，<a>去创作</a>"
                else "你申请的虚拟歌手${m.singerName ?: ""}未通过，<a>重新申请</a>")
            }
            AlertMessageType.ONE_KEY_CREATION_GENERATE_REVIEW_RESULT -> {
                val m = JsonUtils.fromJson(json, OneKeyCreationGenerateReviewMessage::class.java)
                // This type bases the same choice on status rather than reviewStatus.
                Triple(m, m.adminAvatar, if (m.status == 2) "你的一键写歌已生成，<a>去看看</a>"
                else "你的一键写歌生成失败，<a>去看看</a>")
            }
            // The only type with no parsed model. The raw data text, or an empty string when it is
            // absent, becomes the content, and the null avatar becomes an empty string below.
            AlertMessageType.FESTIVAL_SONGS_ARE_ONLINE -> Triple(json ?: "", null, "节日歌曲已上线，<a>去演唱</a>")
            else -> return null
        }
        // Every notice shares MessageType.ALERT with an empty name and user id; subType, set after
        // construction, carries alert.type so notices can be told apart.
        return MessageEntity(entity.msgId, MessageType.ALERT, avatar ?: "", "", data, content, time, "")
            .apply { subType = alert.type }
    }
}
