/*
 * Wraps one list of change-lyric materials from JSON, along with the has_next flag.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class ChangeLyricMaterialListData(
    @SerializedName("has_next")
    val hasNext: Boolean?,
    @SerializedName("list")
    val changeLyricMaterialList: List<ChangeLyricMaterial>?
) {
}
