/*
 * Holds one song's details decoded by Gson from JSON, mapping each snake_case key named in its
 * annotation to a camelCase property.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, including each musicInfo element, so a missing or null key yields
 * null instead of failing the parse.
 */
data class ChangeLyricSongDetail(
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("material_id")
    val materialId: Int?,
    @SerializedName("music_info")
    val musicInfo: List<MusicInfo?>?,
    @SerializedName("play_url")
    val playUrl: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("synthetize_hash")
    val synthetizeHash: String?,
    @SerializedName("synthetize_singer_id")
    val synthetizeSingerId: Int?,
    @SerializedName("synthetize_url")
    val synthetizeUrl: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("lyric")
    val lyric: String?,
)
