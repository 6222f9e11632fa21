package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 作品审核状态变更信息实体
data class ProductionReviewMessage(
    val id: String?,
    @SerializedName("review_status") val reviewStatus: Int,
    val title: String?,
    val desc: String?,
    @SerializedName("imgurl") val imgUrl: String?,
    @SerializedName("admin_avatar") val adminAvatar: String?,
): Serializable
