/*
 * Wraps the song detail read from the opus_details key, null when that key is absent.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class ChangeLyricSongDetailData(
    @SerializedName("opus_details")
    val changeLyricSongDetail: ChangeLyricSongDetail?
)
