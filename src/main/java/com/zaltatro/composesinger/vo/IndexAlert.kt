/*
 * Plain Gson-mapped record for an alert's texts, buttons, link and display settings; only type is
 * non-nullable, and the JSON key bg_img fills btnImg.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class IndexAlert(
    val title: String?,
    val content: String?,
    val btn: String?,
    val type: Int,
    val frequency:Int?,
    val url:String?,
    @SerializedName("bg_img")
    val btnImg: String?,
    @SerializedName("btn_left")
    val btnLeft: String?,
    @SerializedName("btn_right")
    val btnRight: String?
)
