package com.zaltatro.composesinger.flutter.network

import java.net.URLDecoder
import java.util.HashMap

fun getParameter(url: String?): Map<String, String> {
    val map: MutableMap<String, String> = HashMap<String, String>()
    try {
        // The whole URL is decoded before splitting, so an encoded '&' or '=' inside a value
        // splits it; a null url throws and an empty map is returned.
        val u = URLDecoder.decode(url, "utf-8")
        if (u.indexOf('?') != -1) {
            val contents = u.substring(u.indexOf('?') + 1)
            val keyValue = contents.split("&".toRegex()).toTypedArray()
            for (i in keyValue.indices) {
                // A pair without '=' makes indexOf return -1 and substring throws, which drops
                // every later pair; later duplicate keys overwrite earlier ones.
                val key = keyValue[i].substring(0, keyValue[i].indexOf("="))
                val value = keyValue[i].substring(keyValue[i].indexOf("=") + 1)
                map[key] = value
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    //映射用map
    return map as Map<String, String>
}
