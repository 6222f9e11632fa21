/*
 * Wraps the login Retrofit service in suspend calls. Each public method builds a params map and
 * passes it, with a lambda that picks the service method, to request. request runs on the IO
 * dispatcher, adds a clienttime query, posts the params as JSON and turns any thrown exception
 * into an error result. The service is built once per instance, shares CommonApi's OkHttp client
 * and parses replies with Gson.
 */
package com.zaltatro.composesinger.flutter.network

import com.google.gson.Gson
import com.zaltatro.composesinger.constant.Constant
import com.zaltatro.composesinger.flutter.model.BaseUserInfo
import com.zaltatro.composesinger.flutter.model.SendMobileCode
import com.zaltatro.composesinger.flutter.network.login.ILoginService
import com.zaltatro.composesinger.vo.KGBaseResultEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 登录接口：验证码、密码、第三方与 token 登录，请求走登录域名
 */
class LoginApi {

    private val service: ILoginService = Retrofit.Builder()
        .baseUrl(Constant.host(URL_LOGIN))
        .addConverterFactory(GsonConverterFactory.create())
        .client(CommonApi.httpClient)
        .build()
        .create(ILoginService::class.java)

    /**
     * 发送验证码，type 是业务类型
     */
    suspend fun sendMobile(mobile: String, type: Int): KGBaseResultEntity<SendMobileCode> =
        request(mapOf("mobile" to mobile, "businessid" to type)) { query, body ->
            service.sendMobileCode(query, body)
        }

    /**
     * 验证码登录
     */
    suspend fun toLoginByMobile(mobile: String, code: String): KGBaseResultEntity<BaseUserInfo> =
        request(mapOf("mobile" to mobile, "code" to code)) { query, body ->
            service.loginByMobile(query, body)
        }

    /**
     * 密码登录
     */
    suspend fun toLoginByPassword(username: String, pwd: String): KGBaseResultEntity<BaseUserInfo> =
        request(mapOf("username" to username, "pwd" to pwd)) { query, body ->
            service.loginByPassword(query, body)
        }

    /**
     * 第三方登录，partnerid 36 是微信
     */
    suspend fun toLoginByThirdPlat(
        accessToken: String,
        openid: String,
        unionid: String,
        email: String,
        partnerid: Int
    ): KGBaseResultEntity<BaseUserInfo> =
        request(
            mapOf(
                "access_token" to accessToken, "openid" to openid, "unionid" to unionid,
                "email" to email, "partnerid" to partnerid
            )
        ) { query, body ->
            service.loginByOpenPlat(query, body)
        }

    /**
     * token 登录，刷新本地 token
     */
    suspend fun toLoginByToken(token: String?, userid: String?): KGBaseResultEntity<BaseUserInfo> =
        request(mapOf("userid" to (userid ?: ""), "token" to (token ?: ""))) { query, body ->
            service.toLoginByToken(query, body)
        }

    /**
     * Posts the params as a JSON body; a failed call comes back as an error result, not a throw.
     */
    private suspend fun <T> request(
        params: Map<String, Any>,
        call: suspend (Map<String, String>, RequestBody) -> KGBaseResultEntity<T>
    ): KGBaseResultEntity<T> = withContext(Dispatchers.IO) {
        // clienttime is the current time in whole seconds, truncated: 12345678901 ms gives
        // "12345678".
        val query = mapOf("clienttime" to (System.currentTimeMillis() / 1000).toString())
        // Gson writes the map's values as given, so "partnerid" and "businessid" go out as JSON
        // numbers and the rest as strings; null token or userid were already turned into "".
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(params))
        // Every Exception from the call ends here, including the HttpException a Retrofit suspend
        // method throws for a non-2xx reply, so callers never see a throw.
        try {
            call(query, body)
        } catch (e: Exception) {
            // Whatever the exception was, the result has status 0, the code of
            // NetworkError.NETWORK_CODE as an Int, and null data.
            KGBaseResultEntity<T>(0, NetworkError.NETWORK_CODE.code.toInt(), "网络异常", null)
        }
    }

    companion object {
        /**
         * Base URL of the service; Retrofit requires a base URL ending in "/", which this one
         * does.
         */
        const val URL_LOGIN = "http://login.user.tunebox.example/"
    }
}
