/*
 * Review message read by Gson, where the JSON key admin_avatar fills adminAvatar and all three
 * strings may be null.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class OneKeyCreationGenerateReviewMessage(
    val status: Int,
    val nickname: String?,
    val birthday: String?,
    @SerializedName("admin_avatar") val adminAvatar: String?,
)
