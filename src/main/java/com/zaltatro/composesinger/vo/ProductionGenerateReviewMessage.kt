package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 作品生成状态变更信息实体
data class ProductionGenerateReviewMessage(
    val id: String?,
    @SerializedName("synthetize_status") val reviewStatus: Int,
    val title: String?,
    val desc: String?,
    @SerializedName("imgurl") val imgUrl: String?,
    @SerializedName("admin_avatar") val adminAvatar: String?,
): Serializable
