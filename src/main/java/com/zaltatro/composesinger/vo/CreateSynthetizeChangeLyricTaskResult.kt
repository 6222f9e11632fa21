/*
 * Gson model of a created task: a synthetize_hash string and an integer task_id, both nullable.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class CreateSynthetizeChangeLyricTaskResult(
        @SerializedName("synthetize_hash")
        val synthetizeHash: String?,
        @SerializedName("task_id")
        val taskId: Int?
)
