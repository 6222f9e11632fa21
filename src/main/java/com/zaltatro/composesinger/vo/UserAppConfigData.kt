package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

//{"config_map":{"recommend_content":"1"}
data class UserAppConfigData(
    @SerializedName("config_map")
    val configMap: ConfigMap?
)
