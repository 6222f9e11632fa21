/*
 * Holds one singer configuration record as Gson reads it from JSON, each field bound to the key in
 * its SerializedName. sort has no annotation, so it binds to the key sort. Because every
 * constructor parameter has a default, Kotlin also emits a no-argument constructor, so keys
 * missing from the JSON keep their defaults, for example configId stays "0".
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * isOfficial, singerId and hasActivate are var so they can change after parsing. needActivate and
 * hasActivate are Int, so the JSON must supply numbers for them.
 */
data class SingerConfigEntity(
    @SerializedName("bgColor")
    val bgColor: String? = "",      //颜色
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("detail_url")
    val detailUrl: String? = "",
    @SerializedName("gcolorList")
    val gColorList: String? = "",
    @SerializedName("id")
    val configId: String? = "0",
    @SerializedName("imgurl")
    val imgUrl: String? = "",      //横图
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("released_at")
    val releasedAt: String? = "",
    @SerializedName("singer")
    val roleId: String? = "",
    @SerializedName("updated_at")
    val updatedAt: String? = "",
    @SerializedName("voice")
    val voice: String? = "",
    @SerializedName("isOfficial")
    var isOfficial: Boolean = true,
    val sort: Int = 0,
    @SerializedName("f0_mid")
    val f0mid: Int = 0,
    @SerializedName("bgImageUrl")
    val bgImageUrl: String? = "",
    @SerializedName("singer_id")
    var singerId: String? = "",
    @SerializedName("need_activate")
    val needActivate: Int = 0,
    @SerializedName("has_activate")
    var hasActivate: Int = 0
)
