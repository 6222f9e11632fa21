/*
 * Gson-mapped like data: two counts and whether liked, each under its JSON key.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class Like(
    @SerializedName("count")
    val count: Int,
    @SerializedName("haslike")
    val haslike: Boolean,
    @SerializedName("likenum")
    val likenum: Int
)
