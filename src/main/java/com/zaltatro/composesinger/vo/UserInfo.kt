/*
 * Holds pic, nickname and userId, the last read from JSON key userid.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class UserInfo(
    val pic: String?,
    @SerializedName("userid")
    val userId: Long,
    val nickname:String?
)
