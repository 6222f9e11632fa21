/*
 * Holds a URL plus a backup URL, which Gson reads from "backup_url".
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class TrackerUrlEntity(
    val url: String,
    @SerializedName("backup_url")
    val backUpUrl: String,
)
