/*
 * Holds like data read by Gson, mapping the JSON key "object" onto the nullable objectX.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class LikeInfo(
    @SerializedName("count")
    val count: Int,
    @SerializedName("haslike")
    val haslike: Boolean,
    @SerializedName("likenum")
    val likenum: Int,
    @SerializedName("object")
    val objectX: String?
)
