/*
 * Keeps a module-wide list of login listeners, opens the Flutter login page and ends the session
 * on logout. postLoginCallBackEvent notifies the listeners registered through addLoginCallback on
 * the main thread. logout calls it with false after clearing the in-memory and cached user info,
 * then deletes the singer config, clears local accounts and runs userLogout on the main thread.
 */
package com.zaltatro.composesinger.flutter

import androidx.fragment.app.Fragment
import com.zaltatro.composesinger.account.LocalAccountStore
import com.zaltatro.composesinger.constant.Constant
import com.zaltatro.composesinger.flutter.channel.OnGetUserInfoCallBack
import com.zaltatro.composesinger.flutter.channel.getUserInfo
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.channel.schemeHostChanged
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.channel.userLogout
import com.zaltatro.composesinger.flutter.model.UserInfo
import com.zaltatro.composesinger.utils.ApplicationListener
import com.zaltatro.composesinger.utils.SingerConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Plain list in insertion order that allows duplicates: a callback added twice is notified twice,
 * and removeLoginCallBack drops only its first occurrence.
 */
private val onLoginCallBacks = arrayListOf<OnLoginCallback>()

/**
 * Opens the login page from the callback when getUserInfo reports the user is not logged in; the
 * Boolean returned is read from isLogin() straight away, separately from that callback.
 */
fun Fragment.isNeedLogin(): Boolean {
    getUserInfo(object : OnGetUserInfoCallBack {
        override fun isUserInfoLoginSuccess(userInfo: UserInfo?, isLogin: Boolean) {
            if (!isLogin) {
                val map = hashMapOf<String, Any>()
                schemeHostChanged(Constant.URL_COMPOSE_SINGER)
                PageRouter.openPageByUrl(requireContext(), "login", map)
            }
        }

        override fun userInfoError(name: String?, methodName: String?, errorCode: Any?) {}

    })
    return isLogin()
}

fun addLoginCallback(onLoginCallback: OnLoginCallback) {
    onLoginCallBacks.add(onLoginCallback)
}

fun removeLoginCallBack(onLoginCallback: OnLoginCallback) {
    onLoginCallBacks.remove(onLoginCallback)
}

fun clearLoginCallBack() {
    onLoginCallBacks.clear()
}

/**
 * Delivered on the main thread over a copy of the list, so a callback may remove itself during
 * delivery without affecting the others.
 */
fun postLoginCallBackEvent(isLogin: Boolean) {
    GlobalScope.launch(Dispatchers.Main) {
        for (callback in onLoginCallBacks.toList()) {
            callback.isLogin(isLogin)
        }
    }
}

fun toLoginPage() {
    GlobalScope.launch(Dispatchers.Main) {
        // If get() yields no current activity, the coroutine ends without opening anything.
        val activity = ApplicationListener.getInstance().currentActivity.get()
        activity?.let {
            val map = hashMapOf<String, Any>()
            schemeHostChanged(Constant.URL_COMPOSE_SINGER)
            PageRouter.openPageByUrl(it, "login", map)
        }
    }
}

fun logout() {
    userInfo = null
    UserInfo.clearUserInfoFromCache()
    postLoginCallBackEvent(false)
    SingerConfigManager.get().deleteMySingerConfig()
    //退出登录，清空所有人本地数据帐户
    LocalAccountStore.instance.clearAll()
    GlobalScope.launch(Dispatchers.Main) {
        userLogout()
    }
}
