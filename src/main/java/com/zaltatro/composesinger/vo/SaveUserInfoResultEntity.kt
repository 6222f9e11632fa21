/*
 * Gson maps the snake_case keys of a save-user-info reply into a channel user ID, a new-user flag
 * and a message.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class SaveUserInfoResultEntity(
    @SerializedName("channel_user_id")
    val channelUserId: Int,
    @SerializedName("is_new_user")
    val isNewUser: Boolean,
    @SerializedName("msg")
    val msg: String
)
