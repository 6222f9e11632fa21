/*
 * Gson model of one reply; each field is read from the JSON key named in its annotation.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * replyNum, userId and puserId are primitives, so Gson leaves them at zero when their keys are
 * missing; the nullable fields stay null.
 */
data class CommentReplyDetail(
    @SerializedName("addtime")
    val addtime: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("like")
    val like: Like?,
    @SerializedName("reply_num")
    val replyNum: Int,
    @SerializedName("updatetime")
    val updatetime: String?,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("user_name")
    val userName: String?,
    @SerializedName("user_pic")
    val userPic: String?,
    @SerializedName("puser")
    val puser: String?,
    @SerializedName("puser_id")
    val puserId : Long,
    @SerializedName("location")
    val location : String?
)
