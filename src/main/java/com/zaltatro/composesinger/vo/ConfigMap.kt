/*
 * Gson model that wraps the recommend_content config object.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class ConfigMap(
        @SerializedName("recommend_content")
        val recommendContent: AppConfig.AppConfigModel?
)
