/*
 * Gson-mapped result holding an id and an is_show value.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class SetPublishToMainResultEntity(
        @SerializedName("id") val id: Int,
        @SerializedName("is_show") val isShow: Int
)
