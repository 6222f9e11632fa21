/*
 * Holds one page of items of type T, together with page, last id and last time values, each with
 * an _s2 counterpart, and a list of song ids, all mapped by Gson.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * The isNext default of 1 applies to Kotlin constructor calls, and list is a var so the items can
 * be replaced.
 */
data class SingKtvListData<T>(
        var list: List<T>?,
        @SerializedName("page") val page: Int,
        @SerializedName("page_s2") val pageS2: Int,
        @SerializedName("lastid") val lastId: Int,
        @SerializedName("lastid_s2") val lastIdS2: Int,
        @SerializedName("lasttime") val lastTime: Int,
        @SerializedName("lasttime_s2") val lastTimeS2: Int,
        @SerializedName("is_next") val isNext: Int = 1,
        @SerializedName("songs") val songIds: List<Int>?
)
