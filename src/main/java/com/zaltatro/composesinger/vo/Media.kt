/*
 * Carries an optional cover string, read by Gson from the "cover" key.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class Media(
    @SerializedName("cover")
    val cover: String?
)
