/*
 * Registers a Flutter method channel on the FlutterBoost engine that answers the Dart side's SMS
 * code, phone, password and WeChat login calls, plus logout and post-login navigation. The phone
 * and password branches read their arguments, run the matching LoginApi request in a
 * main-dispatcher coroutine and reply with a map holding a code, an optional errorMsg and, on
 * success, a data map built by setUserInfo. The WeChat branches do the same from an authorization
 * callback. The top-level loginThird flag is shared state that these branches update after a
 * successful login. When Dart reports a login with jumpToMainTab, afterLogin either closes the
 * login screens or brings MainActivity forward, depending on currentPath.
 */
package com.zaltatro.composesinger.flutter.channel

import android.content.Intent
import android.util.Log
import com.idlefish.flutterboost.FlutterBoost
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.flutter.logout
import com.zaltatro.composesinger.flutter.model.BaseUserInfo
import com.zaltatro.composesinger.flutter.network.LoginApi
import com.zaltatro.composesinger.flutter.postLoginCallBackEvent
import com.zaltatro.composesinger.ui.main.MainActivity
import com.zaltatro.composesinger.utils.ApplicationListener
import com.zaltatro.composesinger.utils.encrypt.AESUtil
import com.zaltatro.composesinger.widgets.CustomToast
import com.zaltatro.moe.wx_module.AuthCallback
import com.zaltatro.moe.wx_module.WXUserInfo
import com.zaltatro.moe.wx_module.WeChatManager
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Top-level mutable flag. It is set true after a successful WECHAT_AUTH_LOGIN and reset to false
 * after a successful phone or password login. Failed logins and WECHAT_AUTH_INFO leave it
 * unchanged.
 */
var loginThird = false

/**
 * 登陆相关channel
 */
fun channelNameLogin() {
    // The engine must already exist when this runs. Calling the function again registers a new
    // handler under the same channel name, which replaces the earlier handler on that messenger.
    val channel = MethodChannel(
        FlutterBoost.instance().engine.dartExecutor,
        ChannelName.CHANNEL_NAME_LOGIN.channelName
    )
    // A single LoginApi instance serves every call handled by this channel.
    val loginApi = LoginApi()

    channel.setMethodCallHandler { call, result ->
        when (call.method) {
            //通过手机号获取验证码
            ChannelLoginMethod.SEND_PHONE_LOGIN_SMS_CODE.method -> {
                // The reply is sent from inside the coroutine, so the handler returns before the
                // request finishes. Any exception from sendMobile is turned into code 1 with a
                // network error message, so the Dart side still gets an answer.
                GlobalScope.launch(Dispatchers.Main) {
                    val phone = call.argument<String>("phone")!!
                    val map = HashMap<String, Any>()
                    try {
                        val res = loginApi.sendMobile(phone, 5)
                        // On success the server's errorCode is forwarded as the code. Any failure
                        // is flattened to 1 together with the server message.
                        if (res.isSuccess) {
                            map["code"] = res.errorCode
                        } else {
                            map["code"] = 1
                            map["errorMsg"] = res.message
                        }
                        result.success(map)
                    } catch (e: Exception) {
                        map["code"] = 1
                        map["errorMsg"] = "网络异常"
                        result.success(map)
                    }
                }
            }

            //通过手机号登陆
            ChannelLoginMethod.PHONE_LOGIN.method -> {
                GlobalScope.launch(Dispatchers.Main) {
                    val phone = call.argument<String>("phone")!!
                    val verifyCode = call.argument<String>("verifyCode")!!
                    val res =
                        loginApi.toLoginByMobile(phone, verifyCode)
                    val map = HashMap<String, Any>()
                    if (res.isSuccess) {
                        map["code"] = res.errorCode
                        // If setUserInfo throws, for example because the decrypted secu_params is
                        // not valid JSON, the error is only logged. The reply then goes out with a
                        // code but no data key.
                        try {
                            val userInfo: BaseUserInfo = res.data ?: BaseUserInfo()
                            // Login type 1 is passed with the phone number, so this is the only
                            // branch that fills the mobile field. The password login passes 2 and
                            // the WeChat logins pass 3.
                            map["data"] = setUserInfo(userInfo, 1, phone)
                        } catch (e: Exception) {
                            Log.e("ex---", "$e")
                        }
                        loginThird = false

                        result.success(map)
                    } else {
                        map["code"] = 1
                        map["errorMsg"] =
                            res.message
                        result.success(map)
                    }
                }

            }
            //密码登陆
            ChannelLoginMethod.PASSWORD_LOGIN.method -> {
                GlobalScope.launch(Dispatchers.Main) {
                    val phone = call.argument<String>("phone")!!
                    val password = call.argument<String>("password")!!
                    val res =
                        loginApi.toLoginByPassword(phone, password)

                    val map = HashMap<String, Any>()
                    if (res.isSuccess) {
                        // This branch replies with the KGFlutterResponseCode success and fail
                        // values, rather than the raw server errorCode and 1 used by the phone
                        // branches.
                        map["code"] = KGFlutterResponseCode.success.flutterResponseCode
                        try {
                            val userInfo: BaseUserInfo = res.data ?: BaseUserInfo()
                            map["data"] = setUserInfo(userInfo, 2)
                        } catch (e: Exception) {
                            Log.e("ex---", "$e")
                        }
                        loginThird = false
                        result.success(map)
                    } else {
                        map["code"] = KGFlutterResponseCode.fail.flutterResponseCode
                        map["errorMsg"] =
                            res.message
                        result.success(map)
                    }
                }

            }
            //其他登陆之后的后续操作
            ChannelLoginMethod.LOGIN_SUCCESS.method -> {
                GlobalScope.launch(Dispatchers.Main) {
                    val params = call.argument<Map<*, *>>("params")!!
                    // params must contain a Boolean jumpToMainTab; if it is missing or not a
                    // Boolean, the cast throws.
                    val jumpToMainTab = params["jumpToMainTab"] as Boolean
                    val map = HashMap<String, Any>()
                    // The steps run in this order: fetch the user info, close or replace the login
                    // screens, then post the login event with true. When jumpToMainTab is false
                    // nothing happens, but an empty map is still returned.
                    if (jumpToMainTab) {
                        getUserInfo()
                        afterLogin()
                        postLoginCallBackEvent(true)
                    }
                    result.success(map)
                }


            }
            //微信登陆
            ChannelLoginMethod.WECHAT_AUTH_LOGIN.method -> {
                // 微信授权登陆对象
                WeChatManager.getInstance()
                    .createApi(ComposeSingerApp.appContext())
                WeChatManager.getInstance()
                    .sendAuthRequest(ComposeSingerApp.appContext())
                // The callback captures this call's result and is registered only after
                // sendAuthRequest has returned.
                WeChatManager.getInstance().setAuthCallback(object : AuthCallback {
                    override fun onSuccess(entryBuild: WXUserInfo) {
                        GlobalScope.launch(Dispatchers.Main) {
                            entryBuild.let {
                                val authToken = it.accessToken
                                val openId = it.openId
                                // The access token and openId are forced non-null. The remaining
                                // arguments are fixed values passed as they are.
                                val res = loginApi.toLoginByThirdPlat(
                                    authToken!!,
                                    openId!!,
                                    "",
                                    "user@mail.example",
                                    36
                                )

                                val map = HashMap<String, Any>()
                                if (res.isSuccess) {
                                    map["code"] = res.errorCode
                                    val userInfo: BaseUserInfo = res.data ?: BaseUserInfo()
                                    val userInfoMap = setUserInfo(userInfo, 3)
                                    // Only the WeChat replies add thirdPartyId, which holds the
                                    // openId, to the data map.
                                    userInfoMap.put("thirdPartyId", it.openId)
                                    map["data"] = userInfoMap
                                    map["errorMsg"] =
                                        res.message
                                    // The reply is wrapped in try so that an exception from
                                    // result.success is swallowed, such as the one a Flutter
                                    // result throws when it has already been answered.
                                    try {
                                        result.success(map)
                                    } catch (e: Exception) {
                                    }
                                    // loginThird is set only on success, and only after the reply
                                    // has been sent.
                                    loginThird = true
                                } else {
                                    map["code"] = KGFlutterResponseCode.fail.flutterResponseCode
                                    map["errorMsg"] =
                                        res.message
                                    try {
                                        result.success(map)
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    }

                    // On an authorization error the Dart call receives the fail code and a toast
                    // is shown.
                    override fun onError(errorCode: Int) {
                        val map = HashMap<String, Any>()
                        map["code"] = KGFlutterResponseCode.fail.flutterResponseCode
                        try {
                            result.success(map)
                        } catch (e: Exception) {
                        }
                        showToast()
                    }

                    private fun showToast() {
                        toast("登录失败")
                    }

                })
            }
            ChannelLoginMethod.KUGOU_AUTH_LOGIN.method -> {
                // 暂未实现
            }

            // Order matters here. logout and finishOtherActivity run first. The current
            // FlutterBoost activity is then finished only when it is also the top activity tracked
            // by ApplicationListener. The empty map is returned last.
            ChannelLoginMethod.LOGOUT.method -> {
                logout()
                finishOtherActivity()
                HashMap<String, Any>().apply {
                    val curActivity = FlutterBoost.instance().currentActivity()
                    val topActivity = ApplicationListener.getInstance().currentActivity.get()
                    if (topActivity == curActivity) {
                        curActivity.finish()
                    }
                    result.success(this)
                }
            }

            // This uses the same WeChat login request as the auth login, but also shows toasts.
            ChannelLoginMethod.WECHAT_AUTH_INFO.method -> {
                WeChatManager.getInstance()
                    .createApi(ComposeSingerApp.appContext())
                WeChatManager.getInstance()
                    .sendAuthRequest(ComposeSingerApp.appContext())
                WeChatManager.getInstance().setAuthCallback(object : AuthCallback {
                    override fun onSuccess(entryBuild: WXUserInfo) {
                        GlobalScope.launch(Dispatchers.Main) {
                            entryBuild.let {
                                val authToken = it.accessToken
                                val openId = it.openId
                                val res = loginApi.toLoginByThirdPlat(
                                    authToken!!,
                                    openId!!,
                                    "",
                                    "user@mail.example",
                                    36
                                )
                                // Unlike the auth login, this path does not touch loginThird, and
                                // its success reply carries no errorMsg.
                                if (res.isSuccess) {
                                    val map = HashMap<String, Any>()
                                    map["code"] = res.errorCode
                                    val userInfo: BaseUserInfo = res.data ?: BaseUserInfo()
                                    val userInfoMap = setUserInfo(userInfo, 3)
                                    userInfoMap.put("thirdPartyId", it.openId)
                                    map["data"] = userInfoMap
                                    result.success(map)
                                    toast("注销成功")
                                } else {
                                    val map = HashMap<String, Any>()
                                    map["code"] = KGFlutterResponseCode.fail.flutterResponseCode
                                    map["errorMsg"] =
                                        res.message
                                    result.success(map)
                                    toast("注销失败")
                                }
                            }
                        }
                    }

                    override fun onError(errorCode: Int) {
                        // The fail reply carries only the code and is sent before the toast.
                        // Unlike the auth login's onError, result.success is not wrapped in try
                        // here.
                        result.success(hashMapOf("code" to KGFlutterResponseCode.fail.flutterResponseCode))
                        toast("注销失败")
                    }

                })
            }

        }
    }
}

/**
 * Shows the text through CustomToast with the application context, so no activity reference is
 * needed. The 0 is passed through as it is.
 */
internal fun toast(toast: String) {
    CustomToast.customToast(ComposeSingerApp.appContext(), toast, 0)
}


/**
 * Builds the user map sent to Dart in each successful login reply. The token comes from
 * userInfo.token when it is non-null. Otherwise secu_params is decrypted with AESUtil, parsed as
 * JSON, and its token field is read with optString, which gives an empty string when the field is
 * absent. If the decrypted text is not JSON, the JSONObject constructor throws; the phone and
 * password branches catch and log this, while the WeChat branches do not catch it. desc is always
 * empty, and mobile defaults to empty.
 */
fun setUserInfo(
    userInfo: BaseUserInfo,
    loginType: Int = 1,
    mobile: String = ""
): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    val token =
        userInfo.token
            ?: JSONObject(AESUtil.decrypt(userInfo.secu_params, "AES_KEY_PLACEHOLDER")).optString(
                "token"
            )

    map["token"] = token
    map["desc"] = ""
    map["nickname"] = userInfo.nickname
    map["pic"] = userInfo.pic
    map["sex"] = userInfo.sex
    map["userid"] = userInfo.userid
    map["mobile"] = mobile
    map["loginType"] = loginType
    return map
}

/**
 * Called only from the LOGIN_SUCCESS branch. When currentPath is loginPhone or login, the current
 * Flutter page is finished along with all login activities. Otherwise MainActivity is started from
 * the current activity with FLAG_ACTIVITY_CLEAR_TOP. If MainActivity is already in the task, that
 * flag closes the activities above it instead of stacking a new copy. When there is no current
 * activity, the else branch does nothing.
 */
private fun afterLogin() {
    if (currentPath == "loginPhone" || currentPath == "login") {
        FlutterBoost.instance().currentActivity()?.finish()
        finishAllLoginActivity()
    } else {
        FlutterBoost.instance().currentActivity()?.let {
            val intent = Intent(it, MainActivity::class.java)
            finishAllLoginActivity()
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            it.startActivity(intent)
        }
    }
}
