/*
 * Wraps one integer task id, read by Gson from the task_id key.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class OneKeyWriteSongTaskEntity(
    @SerializedName("task_id") val taskId: Int
)
