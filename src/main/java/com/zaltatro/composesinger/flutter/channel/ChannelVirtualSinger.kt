/*
 * Bridges native Android screens and Flutter pages through one shared MethodChannel on the
 * FlutterBoost engine. Outgoing calls push user-info updates, logout, unregister and host changes,
 * while getUserInfo pulls the user map back into the userInfo property and shared preferences.
 * isToLogin opens Flutter pages, redirecting "mine" to login when no userId is known. It also
 * records the launching activities in two collections that the finish functions later close. The
 * channel is created by channelVirtualSinger or lazily by some senders; getUserInfo,
 * schemeHostChanged and userLogout send nothing while it is null.
 */
package com.zaltatro.composesinger.flutter.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.base.SwipeBackFlutterActivity
import com.zaltatro.composesinger.flutter.PageRouter
import com.zaltatro.composesinger.flutter.channel.ChannelName.CHANNEL_VIRTUAL_SINGER
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerMethod.GET_USER_INFO
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerMethod.IS_LOGINED
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerMethod.SCHEME_HOST_CHANGED
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerMethod.UPDATE_USER_INFO
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerMethod.USER_LOGOUT
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerMethod.USER_UNREGISTER_SUCCESS_WITH_PARAMS
import com.zaltatro.composesinger.flutter.model.UserInfo
import com.zaltatro.composesinger.ui.main.MainActivity
import com.zaltatro.composesinger.ui.web.WebActivity
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.RootUtil
import com.zaltatro.composesinger.widgets.CustomToast
import com.zaltatro.datacollect.DataCollector
import io.flutter.plugin.common.MethodChannel

/**
 * Written by isGoToLogin with the path of every navigation request, including requests redirected
 * to the login page.
 */
var currentPath = ""

/**
 * Shared by every call in this file; all of them use the CHANNEL_VIRTUAL_SINGER name, so the
 * Flutter listener sees the same channel however it was created.
 */
var methodChannel: MethodChannel? = null
/**
 * Keyed by target path and holding the activity that launched that page. A second launch of the
 * same path overwrites the earlier entry, and finishing never removes entries.
 */
private var activityLoginList = hashMapOf<String, Activity>()
/**
 * Filled in launch order for the settings, unregister, unregisterConfirm and accountSafe paths,
 * and emptied each time "settings" is opened.
 */
private var activityOtherList = arrayListOf<Activity>()

/**
 * Reads through the userInfo getter, so a cached user with a userId counts as logged in even
 * before getUserInfo has run.
 */
fun isLogin(): Boolean = userInfo?.userId != null

fun getActivityLoginList(): java.util.HashMap<String, Activity> {
    return activityLoginList
}

/**
 * The setters swap the whole collection, while the getters return the live one, so entries added
 * through a getter are seen by the finish functions.
 */
fun setActivityLoginList(items: java.util.HashMap<String, Activity>) {
    activityLoginList = items
}

fun getActivityOtherList(): ArrayList<Activity> {
    return activityOtherList
}

fun setActivityOtherList(items: ArrayList<Activity>) {
    activityOtherList = items
}

/**
 * 创建管道
 */
fun channelVirtualSinger(){
    // Replaces any existing channel and needs the FlutterBoost engine to be running already.
    methodChannel = MethodChannel(FlutterBoost.instance().engine.dartExecutor, CHANNEL_VIRTUAL_SINGER.channelName)
}

/**
 * 注销成功 参数
 */
fun unRegisterParams(){
    // Tells Flutter that unregistering succeeded, always sending shouldJump = 1.
    val unRegisterParams: HashMap<String, Any> = HashMap<String, Any>()
    unRegisterParams["shouldJump"] = 1
    if (methodChannel == null) {
        methodChannel =
            MethodChannel(
                FlutterBoost.instance().engine.dartExecutor,
                CHANNEL_VIRTUAL_SINGER.channelName
            )
    }
    // Fire-and-forget: success, error and notImplemented are all ignored.
    methodChannel?.invokeMethod(
        USER_UNREGISTER_SUCCESS_WITH_PARAMS.method,
        unRegisterParams, object : MethodChannel.Result {
            override fun success(result: Any?) {
                //success
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                //error
            }

            override fun notImplemented() {
                //notImplemented
            }
        })
}

/**
 * 更新个人信息
 */
fun updateUserInfo(userInfo: UserInfo?){
    val params: java.util.HashMap<String, Any> = HashMap<String, Any>()
    // Converted with UserInfo.userInfoToMap and sent under the "userInfo" key; the local userInfo
    // property is not changed.
    params["userInfo"] = UserInfo.userInfoToMap(userInfo)
    if (methodChannel == null) {
        methodChannel =
            MethodChannel(
                FlutterBoost.instance().engine.dartExecutor,
                CHANNEL_VIRTUAL_SINGER.channelName
            )
    }
    methodChannel?.invokeMethod(
        UPDATE_USER_INFO.method,
        params, object : MethodChannel.Result {
            override fun success(result: Any?) {
                // success
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                // error
            }

            override fun notImplemented() {
                // notImplemented
            }
        })
}

/**
 * 以 map 形式更新个人信息
 */
fun updateUserInfo(userInfo: java.util.HashMap<String, Any>){
    val params: java.util.HashMap<String, Any> = HashMap<String, Any>()
    // The map is forwarded unchanged under the same "userInfo" key as the UserInfo overload.
    params["userInfo"] = userInfo
    if (methodChannel == null) {
        methodChannel =
            MethodChannel(
                FlutterBoost.instance().engine.dartExecutor,
                CHANNEL_VIRTUAL_SINGER.channelName
            )
    }
    methodChannel?.invokeMethod(
        UPDATE_USER_INFO.method,
        params, object : MethodChannel.Result {
            override fun success(result: Any?) {
                // success
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                // error
            }

            override fun notImplemented() {
                // notImplemented
            }
        })
}

/**
 * 判断是否已经登录 未登录跳转登录界面
 */
fun isToLogin(
    path: String,
    params: Map<String, Any>,
    requestCode: Int,
    context: Context
) {
    if (methodChannel == null) {
        methodChannel =
            MethodChannel(
                FlutterBoost.instance().engine.dartExecutor,
                CHANNEL_VIRTUAL_SINGER.channelName
            )
    }
    // The IS_LOGINED reply value is ignored; only a success reply lets navigation go ahead, while
    // error or notImplemented opens nothing.
    methodChannel?.invokeMethod(
        IS_LOGINED.method,
        "",
        object : MethodChannel.Result {

            override fun success(result: Any?) {
                // Login state is decided locally by isGoToLogin; when it has already redirected to
                // login, the requested page is not opened.
                if (!isGoToLogin(path)) {
                    // path must be a key of PageRouter.pageName, otherwise the !! throws a
                    // NullPointerException inside the channel callback.
                    val intent = SwipeBackFlutterActivity.withNewEngine()
                        .url(PageRouter.pageName[path]!!)
                        .params(params).backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                        .build(context)
                    if (context is Activity) {
                        // The stored activity is the caller that started the Flutter page, not the
                        // page itself, so the finish functions close the callers.
                        context.startActivityForResult(intent, requestCode)
                        // 这3个页面进入登录页面
                        if (path == "loginPhone" || path == "login" || path == "registerSetUserInfoPage") {
                            // The root warning is shown only for "login", not for loginPhone or
                            // registerSetUserInfoPage.
                            if (RootUtil.isDeviceRooted() && path == "login") {
                                CustomToast.customToast(
                                    ComposeSingerApp.getInstance(),
                                    "当前处于root环境，请注意账号安全",
                                    0
                                )
                            }
                            // For example, opening "login" from activity A stores A under "login",
                            // and finishAllLoginActivity later finishes A unless it is a
                            // MainActivity or WebActivity.
                            getActivityLoginList()[path] =
                                context
                        } else if (path == "settings" || path == "unregister" || path == "unregisterConfirm" || path == "accountSafe") {
                            // Opening settings starts a new chain, so the list afterwards holds
                            // only this caller plus callers of later account pages.
                            if (path == "settings") {
                                getActivityOtherList().clear()
                            }
                            getActivityOtherList().add(
                                context
                            )
                        }
                    } else {
                        // Without an Activity there is no requestCode result; only
                        // flutterSongMenuPage gets NEW_TASK and CLEAR_TOP flags.
                        if (path == "flutterSongMenuPage") {
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                        context.startActivity(intent)
                    }
                }
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            }

            override fun notImplemented() {
            }
        })
}

/**
 * 是否跳去登录页
 */
private fun isGoToLogin(path: String): Boolean {
    currentPath = path
    var isGoLogin = false
    // Only "mine" redirects. For example, with userInfo null and no cached userId, "mine" opens
    // login and returns true; any other path returns false.
    if (path == "mine" && !isLogin()) {
        val intent = SwipeBackFlutterActivity.withNewEngine()
            .url(PageRouter.pageName["login"]!!)
            .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(
                ComposeSingerApp.getInstance()
            )
        // Started from the activity returned by FlutterBoost.instance().currentActivity() rather than from the caller's context.
        FlutterBoost.instance().currentActivity().startActivity(intent)
        isGoLogin = true
    }
    return isGoLogin
}

/**
 * 退出flutter登录界面
 */
fun finishAllLoginActivity() {
    // MainActivity and WebActivity entries survive, and the map itself is kept, so finished
    // activities remain as entries.
    for ((_, value) in getActivityLoginList()) {
        if (value is MainActivity || value is WebActivity) {
            continue
        }else {
            value.finish()
        }
    }
}

fun finishMineActivity(){
}


/**
 * 退出flutterWebActivity
 */
fun finishDismissLoginActivity() {
    // Closes only the WebActivity entries in the login map, leaving other callers open.
    for ((_, value) in getActivityLoginList()) {
        if (value is WebActivity) {
            value.finish()
        }
    }
}

/**
 * 退出设置flutter页面
 */
fun finishOtherActivity() {
    // Every tracked caller except MainActivity is finished, and the list is not emptied here.
    for (value in getActivityOtherList()) {
        if (value is MainActivity) {
            continue
        }
        value.finish()
    }
}

/**
 * The getter falls back to the cache whenever the field is null, so assigning null still lets
 * reads return the cached user.
 */
var userInfo: UserInfo? = UserInfo.getUserInfoFromCache()
    get() = field ?: UserInfo.getUserInfoFromCache()

/**
 * 获取个人信息
 */
fun getUserInfo(
    onGetUserInfoCallBack: OnGetUserInfoCallBack? = null
) {
    // Needs methodChannel to exist already; otherwise no request is made and the callback is never
    // called.
    methodChannel?.invokeMethod(GET_USER_INFO.method, "", object : MethodChannel.Result {
        override fun success(result: Any?) {
            if (result != null) {
                // The reply must be a Map or the cast throws; it is turned into JSON and parsed
                // back into UserInfo.
                val userInfoMap: Map<*, *> = result as Map<*, *>
                val gson = Gson()
                val gsonStr: String = gson.toJson(userInfoMap)
                userInfo = gson.fromJson(gsonStr, UserInfo::class.java)
                DataCollector.setUserId(userInfo?.userId)
                val value = gson.toJson(userInfoMap)
                // The same JSON is kept under KEY_USER_INFO_CONFIG, which is presumably what
                // UserInfo.getUserInfoFromCache reads.
                AppPrefsBase.putSharedString("KEY_USER_INFO_CONFIG", value)
                // This check reads through the getter, so a null parse can still pass with the
                // cached user.
                if (userInfo != null) {
                    onGetUserInfoCallBack?.isUserInfoLoginSuccess(userInfo, true)
                } else {
                    onGetUserInfoCallBack?.isUserInfoLoginSuccess(null, false)
                }
            } else {
                onGetUserInfoCallBack?.isUserInfoLoginSuccess(null, false)
            }
        }

        // On error the caller gets the Flutter error details first and then a not-logged-in
        // result.
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            onGetUserInfoCallBack?.userInfoError(errorCode, errorMessage, errorDetails)
            onGetUserInfoCallBack?.isUserInfoLoginSuccess(null, false)
        }

        override fun notImplemented() {
            onGetUserInfoCallBack?.isUserInfoLoginSuccess(null, false)
        }
    })
}

/**
 * 更换后台 直接替换掉hosts
 */
fun schemeHostChanged(url: String) {
    val params: java.util.HashMap<String, Any> = HashMap<String, Any>()
    params["schemeHost"] = url
    // Sends the new host under "schemeHost"; there is no lazy channel creation here, and the reply
    // is ignored.
    methodChannel?.invokeMethod(
        SCHEME_HOST_CHANGED.method,
        params, object : MethodChannel.Result {
            override fun success(result: Any?) {
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                // error
            }

            override fun notImplemented() {
                // notImplemented
            }
        })
}

/**
 * 退出  clearLastLoginType:1 清除登录方式 0 不清除登录方式
 */
fun userLogout(clearLastLoginType: Int = 0){
    // 1 asks Flutter to clear the saved login type and 0 keeps it; the local userInfo and
    // preferences are untouched here.
    val params: HashMap<String, Int> = HashMap<String, Int>()
    params["clearLastLoginType"] = clearLastLoginType
    methodChannel?.invokeMethod(USER_LOGOUT.method, params, object : MethodChannel.Result {
        override fun success(result: Any?) {
            // success
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            // error
        }

        override fun notImplemented() {
            // notImplemented
        }
    })
}
