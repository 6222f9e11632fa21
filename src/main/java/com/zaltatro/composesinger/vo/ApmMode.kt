/*
 * Gson data class for a record whose reportTime and reportType map to snake_case JSON keys.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class ApmMode(val path: String, val a: String, val status: Int, val name: String, val model: String, @SerializedName("report_time") val reportTime: String, @SerializedName("report_type") val reportType: String)
