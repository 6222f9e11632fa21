/*
 * Sends HTTP requests on behalf of Flutter and H5 pages, fetches upload credentials and builds
 * upload requests. The H5 path runs through getNativeNetCall, which splits the URL and hands the
 * pieces to getData. getData builds a Retrofit service over the shared httpClient and returns an
 * unexecuted Call, which getNativeNetCall then runs synchronously before parsing the reply with
 * Gson. uploadFile only builds the Request, so the caller has to execute it. getParameter is a
 * standalone helper that turns a URL's query string into a map.
 */
package com.zaltatro.composesinger.flutter.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.composesinger.constant.Constant
import com.zaltatro.composesinger.flutter.channel.getCharacterPosition
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.model.Authorization
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.net.URLDecoder
import java.util.HashMap

/**
 * native 代发的网络请求：Flutter 的 android_request、H5 的 186 号调用与文件上传
 */
class CommonApi {

    private fun service(baseUrl: String): ICommonService = Retrofit.Builder()
        .baseUrl(Constant.host(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"))
        .addConverterFactory(GsonConverterFactory.create())
        .client(httpClient)
        .build()
        .create(ICommonService::class.java)

    /**
     * method 0 is GET, anything else POST with the JSON body; urlParams (null when there are none)
     * is sent as the query.
     */
    fun getData(baseUrl: String, method: Int, path: String, urlParams: Map<*, *>?, body: String): Call<ResponseBody>? {
        val query = HashMap<String, String>()
        // Keys and values are stringified, so a null value is sent as the text "null".
        urlParams?.forEach { (k, v) -> query[k.toString()] = v.toString() }
        // Without the leading slash, Retrofit resolves the path under the base URL's path instead
        // of at the host root.
        val relative = path.removePrefix("/")
        return if (method == 0) {
            service(baseUrl).getDataCall(relative, query)
        } else {
            service(baseUrl).postDataCall(relative, query, RequestBody.create(JSON, body))
        }
    }

    /**
     * The H5 bridge's request {url, method, params, data}: sent as it asks, the reply's JSON as a map
     * (null when it fails).
     */
    fun getNativeNetCall(jsonStr: String): Any? {
        val json = JSONObject(jsonStr)
        val url = json.optString("url")
        val index = getCharacterPosition(url, 3, "/")
        val query = HashMap<String, String>()
        json.optJSONObject("params")?.let { params -> params.keys().forEach { query[it] = params.optString(it) } }
        // A missing "data" field gives an empty body, and an object gives its JSON text.
        val data = json.opt("data")?.toString() ?: ""
        // The URL is split at index into a base and a path. Only "POST" (in any case) is sent as
        // POST, and every other method is sent as GET.
        val call = getData(
            url.substring(0, index), if ("POST".equals(json.optString("method"), true)) 1 else 0,
            url.substring(index), query, data
        )
        // execute() blocks the calling thread. Any failure, including a body that is not a JSON
        // object, returns null.
        return try {
            val response = call?.execute()
            Gson().fromJson<Map<String, Any?>>(response?.body()?.string(), object : TypeToken<Map<String, Any?>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取上传凭证，bucket 为 image 或 audio
     */
    suspend fun getAuthorization(bucket: String): Authorization = withContext(Dispatchers.IO) {
        // Without userInfo, the userid and token are sent as empty strings.
        val params = mapOf("bucket" to bucket, "userid" to (userInfo?.userId ?: ""), "token" to (userInfo?.token ?: ""))
        service(Constant.URL_COMPOSE_SINGER).getAuthorizationConfigUrl(params)
    }

    /**
     * 上传文件：凭证放在 Authorization 头，文件内容作请求体
     */
    fun uploadFile(filePath: String, authorization: String, extendName: String): Request =
        Request.Builder()
            .url(Constant.host(URL_BSS_UPLOAD) + "upload?extendName=" + extendName)
            .header("Authorization", authorization)
            .post(RequestBody.create(MediaType.parse("application/octet-stream"), File(filePath).readBytes()))
            .build()

    /**
     * A single client is held by the companion, so every CommonApi instance shares its connection
     * pool.
     */
    companion object {
        const val URL_BSS_UPLOAD = "https://bssul.tunebox.example/"

        /** The client of the native requests made for Flutter and H5 pages (their hosts are given with each request). */
        val httpClient: OkHttpClient = OkHttpClient()
        private val JSON = MediaType.parse("application/json; charset=utf-8")
    }
}

fun getParameter(url: String?): Map<String, String> {
    val map: MutableMap<String, String> = HashMap<String, String>()
    try {
        // The whole URL is decoded before it is split, so an encoded "&" or "=" inside a value
        // acts as a separator. For example, "p?x=1&y=2" gives {x=1, y=2}, and with a duplicate key
        // the last value wins.
        val u = URLDecoder.decode(url, "utf-8")
        if (u.indexOf('?') != -1) {
            val contents = u.substring(u.indexOf('?') + 1)
            val keyValue = contents.split("&".toRegex()).toTypedArray()
            for (i in keyValue.indices) {
                // A pair without "=" makes indexOf return -1, so substring throws. Parsing stops
                // there, and the pairs read before it are kept.
                val key = keyValue[i].substring(0, keyValue[i].indexOf("="))
                val value = keyValue[i].substring(keyValue[i].indexOf("=") + 1)
                map[key] = value
            }
        }
    } catch (e: Exception) {
        // A null url makes decode throw, so the result is an empty map.
        e.printStackTrace()
    }
    //映射用map
    return map as Map<String, String>
}
