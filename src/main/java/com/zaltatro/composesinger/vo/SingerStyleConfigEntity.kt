/*
 * Card-style settings record read from JSON by Gson, where each SerializedName pins a property to
 * its JSON key, so renaming a Kotlin property keeps the mapping. Every constructor parameter has a
 * default, so Kotlin emits a no-argument constructor, and Gson can keep these defaults for keys
 * missing from the JSON. An explicit JSON null still sets the field to null.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * version is declared in the body, so equals, hashCode, toString and copy ignore it.
 */
data class SingerStyleConfigEntity(
    @SerializedName(value = "bgColor")
    val bgColor: String? = "",

    @SerializedName(value = "created_at")
    val createdAt: String? = "",

    @SerializedName(value = "gcolorList")
    val gColorList: String? = "",

    /**
     * 卡面id
     */
    @SerializedName(value = "id")
    val id: String? = "0",

    @SerializedName(value = "imgurl")
    val imgUrl: String? = "",

    /**
     * 卡面名称
     */
    @SerializedName(value = "name")
    val name: String? = "",

    @SerializedName(value = "released_at")
    val releasedAt: String? = "",

    /**
     * 卡面所属歌手
     */
    @SerializedName(value = "singer")
    val singer: String? = "",

    @SerializedName(value = "updated_at")
    val updatedAt: String? = "",

    @SerializedName(value = "bg_card_url") //卡面封面
    val bgCardUrl: String? = "",

    var singerFullUrl: String? = "", //替换歌手 后的本地路径

    /**
     * 是否官方卡面
     */
    var isOfficial: Boolean? = false,
) {
    /**
     * 合成引擎版本
     */
    var version: Int = 0
}
