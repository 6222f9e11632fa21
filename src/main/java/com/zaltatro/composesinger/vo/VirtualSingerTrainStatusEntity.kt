/*
 * Holds the train_status code and the Long train_finish value from JSON.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class VirtualSingerTrainStatusEntity(
    @SerializedName("train_status")
    val status: Int,
    @SerializedName("train_finish")
    val finish: Long,
)
