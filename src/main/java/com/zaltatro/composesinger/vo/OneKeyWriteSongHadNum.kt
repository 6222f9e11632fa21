/*
 * Usage counts read by Gson from the JSON keys had_num and used_num.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class OneKeyWriteSongHadNum(
    @SerializedName("had_num") val hadNum: Int,
    @SerializedName("used_num") val usedNum: Int,
)
