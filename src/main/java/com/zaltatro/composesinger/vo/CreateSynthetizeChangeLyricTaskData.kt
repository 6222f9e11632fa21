/*
 * Gson wrapper holding the task result object under the JSON key result.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class CreateSynthetizeChangeLyricTaskData(
        @SerializedName("result")
        val result: CreateSynthetizeChangeLyricTaskResult?
)
