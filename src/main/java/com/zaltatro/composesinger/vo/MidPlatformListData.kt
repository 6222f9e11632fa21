/*
 * Paged list wrapper holding a nullable item list, a total, and the is_next flag.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class MidPlatformListData<T>(

    var list: List<T>?,
    val total: Int,
    @SerializedName("is_next")
    val isNext: Int = 1,
)
