package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * {
 *       "id": "100048",
 *       "imgurl": "",
 *       "url": "",
 *       "detail_url": "",
 *       "title": "插边活动",
 *       "plat": 2,
 *       "minver": 0,
 *       "maxver": 0,
 *       "released_at": "2021-04-26 00:00:00",
 *       "created_at": "2021-04-26 10:48:10",
 *       "updated_at": "2021-05-08 18:34:59",
 *       "timing_released_at": "2021-04-26 00:00:00",
 *       "timing_unreleased_at": "2021-06-30 00:00:00"
 *    }
 */
data class BannerEntity(
    val id: String?,
    @SerializedName("imgurl")
    val imageUrl: String?,
    @SerializedName("url")
    val link: String?,
    @SerializedName("detail_url")
    val detailUrl: String?,
    val title: String?,
    val plat: Int,
    val minver: Int,
    val maxver: Int,
    @SerializedName("released_at")
    val releasedAt: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("timing_released_at")
    val timingReleasedAt: String?,
    @SerializedName("timing_unreleased_at")
    val timingUnreleasedAt: String?,
)
