/*
 * Gson model pairing the JSON key "object" with a count.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class CommentInfo(
    @SerializedName("object")
    val objectX: String,
    val cnt: Int
)
