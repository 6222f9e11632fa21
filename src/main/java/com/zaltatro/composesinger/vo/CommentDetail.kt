/*
 * Holds one comment decoded by Gson from JSON, with its content, times, like data, user fields and
 * puser fields.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * replyNum, userId and puserId are non-null primitives, and this class has no no-arg constructor,
 * so Gson leaves them 0 when their keys are missing instead of failing.
 */
data class CommentDetail(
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
    val puserId: Long,
    @SerializedName("location")
    val location: String?
)
