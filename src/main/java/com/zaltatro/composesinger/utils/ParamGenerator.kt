/*
 * Builds one request's string parameter map through chained append calls, adding groups of shared
 * fields and, for some groups, a signature computed over what is in the map at that moment. Each
 * instance from getGenerator owns its own map and fixes clientTime when it is built. Signing reads
 * the current map, so fields appended afterwards are not covered: append request-specific fields
 * first, then any signing step, then read the map.
 */
package com.zaltatro.composesinger.utils

import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.network.dfid.UpdateDeviceIdModel
import java.util.HashMap

class ParamGenerator private constructor() {

    /**
     * Captured once at construction, so every use on this instance sends the same seconds value.
     */
    val clientTime: String = SystemUtil.currentSystemTimeSeconds().toString()

    private val params: MutableMap<String, String> = HashMap()

    @JvmOverloads
    fun toMapSignParams(body: String, salt: String = "YOUR_SIGN_SALT"): MutableMap<String, String> {
        params?.let {
            val signature = Utils.getSignature(salt, it, body)
            it["signature"] = signature
        }

        return params
    }


    fun appendUnCDNPublicParam(): ParamGenerator {
        val dfid = UpdateDeviceIdModel.getDefaultDfid()
        return append("clienttime", clientTime)
            .append("mid", SystemUtil.getMid(ComposeSingerApp.getInstance()))
            .append("dfid", dfid)
            .append("uuid", CommonSettingPrefs.getInstance().getUUID())
            .append("appid", "YOUR_APP_ID")
            .append("clientver", "34600")
    }


    fun appendGetSingPublicParam(): ParamGenerator {
        val dfid = UpdateDeviceIdModel.getDefaultDfid()
        val params = append("appid", "YOUR_SING_APP_ID")
            .append("version", SystemUtil.getVersionCode(ComposeSingerApp.getInstance()).toString())
            .append("platform", "1")
            .append("pluginVersion", "0")
            .append("usemkv", "1")
        // The sign covers every field appended before this call, including request-specific ones,
        // and is then added as "sign".
        var sign = SignUtil.getGetSign(params.toMapParams())
        return params.append("sign", sign)
    }

    fun appendPostSingPublicParam(): ParamGenerator {
        val dfid = UpdateDeviceIdModel.getDefaultDfid()
        val params = append("appid", "YOUR_SING_APP_ID")
            .append("version", SystemUtil.getVersionCode(ComposeSingerApp.getInstance()).toString())
            .append("platform", "1")
            .append("pluginVersion", "0")
            .append("usemkv", "1")
        // Same steps as appendGetSingPublicParam, including the same signing call.
        val sign = SignUtil.getGetSign(params.toMapParams())
        return params.append("sign", sign)
    }

    fun appendCommentPublicParam(): ParamGenerator {
        return append("ver", "6")
    }

    fun appendKGLoginPublicParam(): ParamGenerator {
        // Fields are added only when userInfo is non-null; otherwise the chain continues
        // unchanged.
        val info = userInfo
        if (info != null) {
            val token = info.getToken()
            append("clienttoken", token)
            val userId = info.getUserId()
            append("kugouid", userId)
        }
        return this
    }


    fun appendSingerLoginPublicParam(): ParamGenerator {
        val info = userInfo
        if (info != null) {
            append("appid", "YOUR_APP_ID")
            val userId = info.getUserId()
            // A null user id or token is sent as an empty string, so the keys are always present
            // when userInfo exists.
            append("userid", userId ?: "")
            val token = info.getToken()
            append("token", token ?: "")
        }
        return this
    }

    companion object {
        @JvmStatic
        fun getGenerator(): ParamGenerator {
            // Returns a new instance each time, so maps and clientTime are never shared between
            // requests.
            return ParamGenerator()
        }
    }

    fun toMapParams(): Map<String, String> {
        // Returns the internal map itself, so later appends remain visible through it.
        return params
    }

    fun append(key: String, value: String): ParamGenerator {
        // A duplicate key is overwritten, so the last value appended wins.
        params[key] = value
        return this
    }
}
