/*
 * Carries one singer's image URLs and colour list, read from snake_case JSON keys, and is
 * Serializable so it can be passed as a whole object.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SingerImageEntity(
    val id: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    @SerializedName("full_url")
    val fullUrl: String? = "",
    @SerializedName("half_url")
    val halfUrl: String?,
    @SerializedName("bg_image_url")
    val bgImageUrl: String?,
    @SerializedName("gcolor_list")
    val gColorList: String?,
    @SerializedName("role_id")
    val roleId: String?,
    @SerializedName("bg_card_url")
    val bgCardUrl: String? = ""
) : Serializable {
    /**
     * selected and type sit outside the constructor, so equals, hashCode, toString and copy ignore
     * them, and a copy resets both.
     */
    var selected = false //表示是否选中当前歌手
    var type = 0
}
