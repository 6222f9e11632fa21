/*
 * Gson-mapped result holding emotion, lyric, status and synthetize_url, each left null when its
 * key is missing.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class ChangeLyricSynthetizeResult(
    @SerializedName("emotion") val emotion: String?,
    @SerializedName("lyric") val lyric: String?,
    @SerializedName("status") val status: Int?,
    @SerializedName("synthetize_url") val synthetizeUrl: String?
)
