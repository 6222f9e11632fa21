/*
 * Holds a user's fan, following and thumbs counts, each read from a snake_case JSON key.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class UserStatsEntity(
    @SerializedName("fans_cnt")
    val fansCnt: Int,
    @SerializedName("following_cnt")
    val followingCnt: Int,
    @SerializedName("thumbs_cnt")
    val thumbsCnt: Int
)
