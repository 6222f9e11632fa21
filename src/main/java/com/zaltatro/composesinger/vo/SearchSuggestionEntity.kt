/*
 * Gson maps one search suggestion, taking its hint text from the HintInfo key.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class SearchSuggestionEntity(
        val hot: Int,
        @SerializedName ("HintInfo")
        val hintInfo: String
)
