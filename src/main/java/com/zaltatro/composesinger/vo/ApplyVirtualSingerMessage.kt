package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * {"singer_id":234, "review_status":0, "admin_avatar":"","avatar_id":"",
 * "singer_name":"","gender":1 }
 */
data class ApplyVirtualSingerMessage(
    @SerializedName("singer_id")
    val singerId: Int,
    @SerializedName("review_status")
    val reviewStatus: Int,
    @SerializedName("admin_avatar")
    val adminAvatar: String?,
    @SerializedName("avatar_id")
    val avatarId: String?,
    @SerializedName("singer_name")
    val singerName: String?,
    val gender: Int
) : Serializable
