/*
 * Holds a user's base profile parsed by Gson, mapping snake_case JSON keys to camelCase fields;
 * desc, nickname, pic and lastLoginCity may be null.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class UserBaseInfoEntity(
    @SerializedName("channel_user_id")
    val channelUserId: Long,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("pic")
    val pic: String?,
    @SerializedName("sex")
    val sex: Int,
    @SerializedName("userid")
    val userId: Long,
    @SerializedName("last_login_city")
    val lastLoginCity: String?
)
