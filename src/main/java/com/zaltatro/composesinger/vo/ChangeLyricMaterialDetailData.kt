/*
 * Holds the JSON detail of one change-lyric material. Unlike ChangeLyricMaterial, it is not
 * Parcelable, and it adds a music info list and three pre-listen fields.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class ChangeLyricMaterialDetailData(
    @SerializedName("image_info")
    val imageInfo: ImageInfo?,
    @SerializedName("play_url")
    val playUrl: String?,
    @SerializedName("singer_info")
    val singerInfo: SingerInfo?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("music_info")
    val musicInfo: List<MusicInfo>?,
    @SerializedName("pre_listen_md5")
    var preListenMd5: String? = null,
    @SerializedName("pre_listen_url")
    var preListenUrl: String? = null,
    @SerializedName("pre_listen_lyric")
    var preListenLyric: String? = null
) {
}
