/*
 * Routes a scheme string to an in-app action. Strings containing the router prefix are matched
 * against NavigatorRouter names; depending on the match, they post an event to the activity-scoped
 * EventBusViewModel, navigate the activity's nav host, open the login page, or request storage
 * permissions before an app update. Strings starting with http open in WebActivity. Query
 * parameters come from getParameter, computed once before any branch. The optional dialog
 * interface is closed once a branch has acted, except in the update branch, which hands it on.
 */
package com.zaltatro.composesinger.utils

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.zaltatro.toast.ToastUtil
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.constant.Constant
import com.zaltatro.composesinger.flutter.PageRouter
import com.zaltatro.composesinger.flutter.channel.isLogin
import com.zaltatro.composesinger.flutter.channel.schemeHostChanged
import com.zaltatro.composesinger.flutter.channel.ChannelFileOperateKt
import com.zaltatro.composesinger.ui.navigateSafely
import com.zaltatro.composesinger.ui.web.WebActivity
import com.zaltatro.composesinger.viewmodel.EventBusViewModel
import com.zaltatro.composesinger.widgets.PermissionDialog
import com.zaltatro.svapm.core.common.utils.NetworkUtils
import java.net.URLDecoder

object ComposeSingerRouterManger {
    val MESSAGE_CENTER_TYPE = "MESSAGE_CENTER_TYPE"
    val USER_INFO_TAB_TYPE = "USER_INFO_TAB_TYPE"
    /**
     * Common prefix of every NavigatorRouter value; navigatorToPage first checks that it appears
     * anywhere in the scheme, then matches full values by prefix.
     */
    private val SCHEME_ROUTER = "kugouComposeSinger://router/"

    /**
     * Matching is by startsWith, so query strings may follow a schemeName. No name here is a
     * prefix of another, so a scheme selects at most one of the independent if-branches.
     */
    enum class NavigatorRouter constructor(val schemeName: String) {
        NAVIGATOR_SCHEME_CHOOSE_SINGER("$SCHEME_ROUTER${"chooseSinger"}"),
        NAVIGATOR_SCHEME_UGC_SYNTHESIZE_SONG("$SCHEME_ROUTER${"ugcSynthesizeSong"}"),
        NAVIGATOR_SCHEME_QAEDA("$SCHEME_ROUTER${"qaeda"}"),
        NAVIGATOR_SCHEME_GUEST_INFO_PAGE("$SCHEME_ROUTER${"guestInfoPage"}"),
        NAVIGATOR_SCHEME_MESSAGE_CENTER("$SCHEME_ROUTER${"messageCenter"}"),
        NAVIGATOR_SCHEME_APP_UPDATE("$SCHEME_ROUTER${"appUpdate"}")
    }
    /**
     * Values the type query parameter can carry; navigatorToPage forwards the raw string, not
     * these constants.
     */
    enum class MessageCenterType constructor(val type: String) {
        LIKE("like"),
        NOTIFICATION("notification"),
        COMMENT("comment")
    }
    enum class UserInfoTabType constructor(val type: String) {
        LIKE("like"),
        PRODUCT("product")
    }

    /**
     * A scheme that neither contains SCHEME_ROUTER nor starts with http is ignored, and di stays
     * open; one that contains the prefix but matches no full name is ignored the same way.
     */
    @SuppressLint("RestrictedApi")
    fun navigatorToPage(
        scheme: String,
        activity: AppCompatActivity,
        di: DialogInterface? = null,
    ) {
        // Parsed once for all branches. A scheme without '?' gives an empty map, so lookups such
        // as parameter["singer"] yield null, and that null is what gets posted or bundled.
        val parameter = getParameter(scheme)
        if (scheme.contains(SCHEME_ROUTER)) {
            // 跳转选择歌手页面
            if (scheme.startsWith(NavigatorRouter.NAVIGATOR_SCHEME_CHOOSE_SINGER.schemeName)) {
                // ViewModelProvider(activity) returns the activity-scoped instance, so the event
                // reaches observers sharing this activity's EventBusViewModel.
                ViewModelProvider(activity).get(EventBusViewModel::class.java)
                    .postData("EVENT_TO_CREATE_PRODUCTION_VIRTUAL_SINGER", parameter["singer"])
                di?.dismiss()
            }

            if (scheme.startsWith(NavigatorRouter.NAVIGATOR_SCHEME_UGC_SYNTHESIZE_SONG.schemeName)) {
                // Logged-out users go to the login page instead, after schemeHostChanged receives
                // the compose-singer URL; di is dismissed in both cases.
                if (isLogin()) {
                    val bundle = Bundle()
                    bundle.putString("TAG_KTV_PRODUCTION", "ktv_production_generate")
                    Navigation.findNavController(
                        activity,
                        R.id.my_nav_host_fragment
                    )
                        .navigateSafely(
                            R.id.action_ktv_production,
                            bundle
                        )
                } else {
                    val map = HashMap<String, String>()
                    schemeHostChanged(Constant.URL_COMPOSE_SINGER)
                    PageRouter.openPageByUrl(activity, "login", map)
                }
                di?.dismiss()
            }

            if (scheme.startsWith(NavigatorRouter.NAVIGATOR_SCHEME_MESSAGE_CENTER.schemeName)) {
                val bundle = Bundle()
                bundle.putString(MESSAGE_CENTER_TYPE, parameter["type"])
                Navigation.findNavController(
                    activity,
                    R.id.my_nav_host_fragment
                )
                    .navigateSafely(
                        R.id.action_message_center,
                        bundle
                    )
                di?.dismiss()
            }
            // Switches tab through the event bus rather than navigating, e.g. ?type=product posts
            // "product".
            if (scheme.startsWith(NavigatorRouter.NAVIGATOR_SCHEME_QAEDA.schemeName)) {
                val bundle = Bundle()
                bundle.putString(USER_INFO_TAB_TYPE, parameter["type"])
                ViewModelProvider(activity).get(EventBusViewModel::class.java)
                    .postData("EVENT_TO_USER_INFO_TAB", parameter["type"])
                di?.dismiss()
            }
            // Only userId reaches the destination, under the USER_ID key.
            if (scheme.startsWith(NavigatorRouter.NAVIGATOR_SCHEME_GUEST_INFO_PAGE.schemeName)) {
                val userId = parameter["userId"]
                val nickName = parameter["nickname"]
                val avatarUrl = parameter["avatar"]
                val bundle = Bundle()
                bundle.putString("USER_ID", userId)
                Navigation.findNavController(
                    activity,
                    R.id.my_nav_host_fragment
                )
                    .navigateSafely(
                        R.id.action_user_detail,
                        bundle
                    )
                di?.dismiss()
            }
            if (scheme.startsWith(NavigatorRouter.NAVIGATOR_SCHEME_APP_UPDATE.schemeName)) {
                val perms = listOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                val permissionDialog = PermissionDialog.Builder(activity, perms)
                    .setTitle(R.string.permission_need_storage_title)
                    .setContent(R.string.permission_need_record_storage_tips)
                    .setDescription(R.string.permission_setting_cancel_tips)
                    .setButtonRightText(R.string.permission_to_authorize)
                    .setButtonLeftText(R.string.permission_not_authorize)
                    .build()
                // Only a grant (b true) acts; a denial does nothing here. The dialog is not
                // dismissed in this branch but handed to updateApp, which runs only with a network
                // connection; otherwise a no-network toast is shown.
                PermissionsManager.requestPermission(activity, perms, permissionDialog) { b, strings, mAppDetails->
                    if (b) {
                        if (NetworkUtils.isNetworkConected(activity)) {
                            ChannelFileOperateKt.updateApp(activity, di)
                        } else {
                            ToastUtil.show(
                                activity,
                                activity.resources.getString(R.string.no_network)
                            )
                        }
                    }
                }
            }
        } else if (scheme.startsWith("http") || scheme.startsWith("https")) {
            activity.startActivity(WebActivity.createIntent(activity, scheme))
            di?.dismiss()
        }
    }

    /**
     * Splits the query after the first '?' into key=value pairs, e.g.
     * "...messageCenter?type=like&x=1" gives {type=like, x=1}. The whole string is URL-decoded
     * before splitting, and a repeated key keeps its last value.
     */
    private fun getParameter(string: String): Map<String, String> {
        val parameterMap: MutableMap<String, String> = HashMap()
        try {
            var url = string
            url = URLDecoder.decode(string, "utf-8")
            if (url.indexOf('?') == -1) {
                return parameterMap
            }
            val params =
                url.substring(url.indexOf('?') + 1).split("&".toRegex()).toTypedArray()
            for (i in params.indices) {
                // The key is the text before the first '=' and the value is everything after it,
                // so "a=b=c" maps a to "b=c". A pair with no '=' makes substring throw; the catch
                // then returns the pairs parsed so far, so an empty query after '?' returns an
                // empty map.
                val key = params[i].substring(0, params[i].indexOf("="))
                val value = params[i].substring(params[i].indexOf("=") + 1)
                parameterMap[key] = value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return parameterMap
    }

}
