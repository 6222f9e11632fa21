/*
 * Decodes one page of songs: the opus_list entries plus a has_next flag, both null when their keys
 * are missing.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class ChangeLyricSongListData(
    @SerializedName("has_next")
    val hasNext: Boolean?,
    @SerializedName("opus_list")
    val changeLyricSongList: List<ChangeLyricSong>?
)
