/*
 * Holds one recommended user from JSON; relation is a var so it can be updated after parsing, and
 * the nullable strings tolerate absent keys.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class RecommendUserEntity(
    @SerializedName("channel_user_id") val channelUserId: Int,
    @SerializedName("desc") val desc: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("pic") val pic: String?,
    @SerializedName("relation") var relation: Int,
    @SerializedName("sex") val sex: Int,
    @SerializedName("userid") val userId: String?,
)
