/*
 * Gson model for a contribution block. isShow arrives as an integer flag, and valX takes the JSON
 * key val.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class Contribution(
        @SerializedName("is_show")
        val isShow: Int,
        @SerializedName("notice")
        val notice: String?,
        @SerializedName("val_tip")
        val valTip: String?,
        @SerializedName("val")
        val valX: String?
)
