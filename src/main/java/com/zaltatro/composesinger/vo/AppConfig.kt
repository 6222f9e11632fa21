/*
 * Models an app configuration object read with Gson, where each of five JSON keys maps to a
 * value-and-description pair.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * The two share entries are declared nullable, so callers must handle their absence.
 */
data class AppConfig(
    @SerializedName("app_agreement_version")
    val appAgreementVersion: AppConfigModel,
    @SerializedName("shanbao_app_model")
    val shanbaoAppModel: AppConfigModel,
    @SerializedName("gsinger_app_version")
    val gSingerAppModel: AppConfigModel,
    @SerializedName("ugc_share")
    val ugcShareUrl: AppConfigModel?,
    @SerializedName("oneclick_share")
    val oneKeyCreationShareUrl: AppConfigModel?

) {
    data class AppConfigModel(
        val value: String,
        val desc: String,
    )
}
