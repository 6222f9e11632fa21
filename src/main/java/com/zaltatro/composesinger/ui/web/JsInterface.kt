/*
 * Bridges JavaScript in the hosted WebView to native actions. The page calls superCall with a
 * numeric method id and an optional JSON string, and a when block sends each id to its action.
 * Results either come back at once as a string or, for id 186, arrive later when a javascript: URL
 * runs a callback the page named. JavaScript interface calls arrive off the UI thread, so every
 * view or activity change is posted to Dispatchers.Main through GlobalScope. Login details are
 * filled only for pages whose host matches url, and open-platform login results reach the page
 * through authCallback.
 */
package com.zaltatro.composesinger.ui.web

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zaltatro.toast.ToastUtil
import com.zaltatro.common.network.verify.VerifyManager
import com.zaltatro.common.player.utils.KGLog
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.flutter.channel.unRegisterParams
import com.zaltatro.composesinger.flutter.channel.userInfo
import com.zaltatro.composesinger.flutter.network.CommonApi
import com.zaltatro.composesinger.flutter.toLoginPage
import com.zaltatro.composesinger.network.authenticate.AuthManager
import com.zaltatro.composesinger.network.authenticate.openplatform.AbstractAuthListener
import com.zaltatro.composesinger.network.authenticate.openplatform.AuthCallback
import com.zaltatro.composesinger.network.authenticate.result.H5ResultEntity
import com.zaltatro.composesinger.network.dfid.UpdateDeviceIdModel
import com.zaltatro.composesinger.utils.CommonSettingPrefs
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.JsonUtils
import com.zaltatro.composesinger.utils.RSAUtil
import com.zaltatro.composesinger.utils.SystemUtil
import com.zaltatro.composesinger.vo.FeedBackLoginInfo
import com.zaltatro.datacollect.log.DataCollectLogger
import com.zaltatro.svapm.common.utils.UrlEncoderUtils
import com.zaltatro.svapm.core.common.utils.NetworkUtils
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * url is the address the bridge was created for. isTrustedPage compares the live page's host with
 * it, and buildLoginInfo passes it to the token encryption.
 */
class JsInterface(
    val activity: Activity,
    private val tvTitle: TextView,
    private val flTitle: FrameLayout,
    private val webView: WebView,
    private val webQaKeyboardLayout: FrameLayout,
    private val url : String
) {

    /**
     * Key that the page must put in its id-186 JSON, naming the JS function that receives the
     * reply. superCall also returns this string to tell the page the answer will arrive
     * asynchronously.
     */
    private val USE_ASYNC_CALLBACK = "AndroidCallback"

    /**
     * Entry point for ids that carry a JSON payload. Most action ids fall through to an empty
     * string, while 101 and 232 return JSON and 186 returns the async marker. Unlisted ids also
     * return an empty string.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun superCall(methodId: Int, jsonStr: String?): String? {
        Log.e("JsInterface", methodId.toString() + "----" + jsonStr)
        when (methodId) {
            101 -> {
                return buildLoginInfo()
            }

            102 -> {
                /**
                 * 打开登录界面
                 */
                toLoginPage()
            }

            123 -> {
                // A null payload becomes an empty string, which JSONObject rejects with
                // JSONException, so id 123 needs a JSON body.
                val urlObj = JSONObject(jsonStr ?: "")
                val browser = urlObj.optInt("browser")
                // Only a browser value other than 1 loads the url into this WebView. A payload
                // such as {"browser":1,"url":"..."} does nothing here.
                if (browser != 1) {
                    val url = urlObj.optString("url")
                    GlobalScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.Main) {
                            webView.loadUrl(url)
                        }
                    }
                }
            }

            166 -> {
                val title = JSONObject(jsonStr ?: "")
                    .optString("title")
                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        tvTitle.text = title
                    }
                }
            }
            158 ->{
                activity.finish()
            }

            // Replies {"status":1} straight away, before the posted hide of the title bar has run
            // on the main thread.
            232 -> {
                val json = JSONObject()
                json.put("status", 1)
                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        flTitle.visibility = View.GONE
                    }
                }
                return json.toString()
            }
            247 -> {
                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        activity.finish()
                    }
                }

            }
            /**
             * 解绑openplat
             */
            827  ->{
                // Only status 1 triggers unRegisterParams on the main thread. Any other status
                // does nothing, and a JSON parse error is swallowed.
                Log.e("JsInterface" , "${jsonStr}")
                try {
                    val codeObj = JSONObject(jsonStr!!)
                    if(codeObj.optInt("status") == 1){
                        GlobalScope.launch(Dispatchers.Main){
                            withContext(Dispatchers.Main){
                                unRegisterParams()
                            }
                        }
                    }
                }catch (e : JSONException ){
                }
            }

            795 -> {
                // When the activity is a FragmentActivity, its lifecycle goes to AuthManager;
                // otherwise the as? cast yields null. Binding comes first so the listener is in
                // place when handleOpenPlatLogin calls AuthManager.getListener().
                val jsToBridgeListener = (activity as? FragmentActivity)?.lifecycle
                AuthManager.bindListener(AuthCallbackAdapter(activity), jsToBridgeListener)
                handleOpenPlatLogin(jsonStr)
            }

            710 -> {

                return ""
            }

            186 -> {

                // With a network, the request runs on IO and the reply is sent later. Without one,
                // an error reply goes to the same callback. Both paths return the marker, so the
                // page must wait for its callback.
                if (NetworkUtils.isNetworkConected(webView.context)) {
                    try {
                        val jsonObject1 = JSONObject(jsonStr ?: "")
                        // getString throws if the callback key is missing. The catch below turns
                        // that into a null return before any request starts.
                        val callback = jsonObject1.getString(USE_ASYNC_CALLBACK)
                        GlobalScope.launch(Dispatchers.IO) {
                            // CommonApi receives the whole payload, including the callback key.
                            var result: Any? = CommonApi().getNativeNetCall(jsonStr ?: "")
                            withContext(Dispatchers.Main) {
                                val beginTime = System.currentTimeMillis()
                                val jsonResult = JSONObject()
                                jsonResult.put("status", 1)
                                jsonResult.put("errno", 0)
                                // The result is serialized and then parsed back, so it must
                                // serialize to a JSON object or the coroutine fails.
                                jsonResult.put("data", JSONObject(JsonUtils.toJson(result)))
                                val transByd = VerifyManager.getInstance().getVerifyState()
                                val verify = JSONObject()

                                // While verification is pending, a verify block carries the
                                // remaining time in whole seconds, rounded up. For example,
                                // remainMillis 1500 gives ceil(1.5) = 2, and 3000 gives 3.
                                if (transByd.needVerify) {
                                    verify.put("status", 0)
                                    verify.put("errorcode", 3000)
                                    verify.put("errordata", Math.ceil(transByd.remainMillis / 1000.0).toInt())
                                    jsonResult.put("verify", verify)
                                }
                                jsonResult.put("time", System.currentTimeMillis() - beginTime)
                                val jsonString = jsonResult.toString()
                                UrlEncoderUtils.encode(jsonString)
                                // The reply is spliced into the URL as a JavaScript object
                                // literal, for example javascript:cb({"status":1,"errno":0,...}).
                                val url = "javascript:${callback}(${jsonString})"
                                webView.loadUrl(url)
                                Log.e("JsInterface" , "$url")
                            }
                        }
                    } catch (e: Exception) {
                        return null
                    }
                } else {
                    // On this path parse errors are not caught, so a bad payload or missing
                    // callback key throws JSONException out of superCall.
                    val jsonObject1 = JSONObject(jsonStr ?: "")
                    val callback = jsonObject1.getString(USE_ASYNC_CALLBACK)

                    val jsonObject = JSONObject()
                    jsonObject.put("status", 0)
                    jsonObject.put("errno", 0)
                    jsonObject.put("errMsg", "无网络")
                    jsonObject.put("data", "")
                    val jsonString = jsonObject.toString()
                    GlobalScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.Main) {
                            webView.loadUrl("javascript:${callback}(${jsonString})")
                        }
                    }
                }
                return USE_ASYNC_CALLBACK
            }

            // A null payload is ignored. Otherwise the raw string is passed to the input panel.
            1008 -> {
                jsonStr?.let {
                    showSoftKeyboard(it)
                }
            }
        }
        return ""
    }

    /**
     * Switches the window to pan mode, so the keyboard shifts the content instead of resizing it.
     * It then builds a new WebQaInputPanel over webQaKeyboardLayout on every call and shows the
     * given content.
     */
    private fun showSoftKeyboard(content: String) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Main) {
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                WebQaInputPanel(webView, webQaKeyboardLayout).showInput(content)
            }
        }

    }


    /**
     * Overload without arguments, for ids that only read state. Unlisted ids return an empty
     * string, and 124 or 122 fall through to an empty string if building their JSON throws.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun superCall(methodId: Int): String? {
        Log.e("JsInterface" , "${methodId}")
        when (methodId) {
            101 -> {
                return buildLoginInfo()
            }
            231 -> {
                return getSystemBarInfo()
            }

            232 -> {
                val json = JSONObject()
                json.put("status", 1)
                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        flTitle.visibility = View.GONE
                    }
                }
                return json.toString()
            }

            124 -> {
                val json = JSONObject()
                try {
                    // mid and mid_v2 both carry the same SystemUtil.getMid value.
                    json.put("mid", SystemUtil.getMid(ComposeSingerApp.getInstance()))
                    json.put("mid_v2", SystemUtil.getMid(ComposeSingerApp.getInstance()))
                    json.put("dfid", UpdateDeviceIdModel.getDefaultDfid())
                    json.put("uuid", CommonSettingPrefs.getInstance().uuid)
                    json.put("osVersion", Build.VERSION.SDK_INT)
                    json.put("deviceType", Build.MODEL)
                    return json.toString()
                } catch (e1: JSONException) {
                    if (DataCollectLogger.isDebug()) {
                        e1.printStackTrace()
                    }
                }
            }
            // All three values are sent as JSON strings, not numbers.
            122 -> {
                val json = JSONObject()
                try {
                    json.put("status", "1")
                    json.put("version", "34600")
                    json.put("platform", "android")
                    return json.toString()
                } catch (e1: JSONException) {
                    if (DataCollectLogger.isDebug()) {
                        e1.printStackTrace()
                    }
                }
            }
            else -> {
                return ""
            }
        }
        return ""
    }

    /**
     * Builds the login info JSON handed to the web page.
     */
    private fun buildLoginInfo(): String {
        // Real user fields are filled only when userInfo is set and the page host matches url.
        // Otherwise every identity field is blanked and status is 0, so a page on another host
        // gets the logged-out shape.
        val loginInfo = FeedBackLoginInfo()
        if (userInfo != null && isTrustedPage()) {
            loginInfo.status = 1
            loginInfo.userName = userInfo?.nickname
            loginInfo.nickName = userInfo?.nickname
            loginInfo.appkey = "YOUR_APP_KEY"
            loginInfo.IsVIP = 0
            loginInfo.appid = "YOUR_APP_ID"
            // The token is handed over through RSAUtil.encryptToken together with url rather than
            // as raw text.
            loginInfo.token = RSAUtil.encryptToken(url, userInfo?.token)
            // A missing user id becomes 0.
            loginInfo.kugouID = userInfo?.userId?.toLong() ?: 0
            loginInfo.photo = userInfo?.pic
        } else {
            loginInfo.status = 0
            loginInfo.userName = ""
            loginInfo.nickName = ""
            loginInfo.appkey = "YOUR_APP_KEY"
            loginInfo.IsVIP = 0
            loginInfo.appid = "YOUR_APP_ID"
            loginInfo.token = ""
            loginInfo.kugouID = 0
            loginInfo.mail = ""
            loginInfo.photo = ""
            loginInfo.phone = ""
            loginInfo.wechat = ""
            loginInfo.uniqid = ""
        }
        val json = JsonUtils.toJson(loginInfo)
        return json
    }

    private fun isTrustedPage(): Boolean {
        // webView.url must be read on the main thread, so the calling thread blocks until Main
        // returns it. A null current url, or a url without a host, gives false. Hosts are compared
        // case-insensitively, so Example.com matches example.com. Scheme, port and path are not
        // compared.
        val current = runBlocking(Dispatchers.Main) { webView.url } ?: return false
        val host = Uri.parse(url).host ?: return false
        return host.equals(Uri.parse(current).host, ignoreCase = true)
    }


    /**
     * openplat
     */
    class AuthCallbackAdapter(activity: Activity) : AbstractAuthListener(activity) {
        /**
         * Left empty, so H5 results cause no action from this adapter.
         */
        override fun onH5Result(h5ResultCallBackEntity: H5ResultEntity) {
        }
    }


    /**
     * Receives results from loginQq and loginWx and forwards them to the page as
     * {"status":s,"data":{openid,access_token,third_appid,partner}} through getOpenplatInfoStatus.
     * If a put throws, the partly built object is still sent.
     */
    private var authCallback: AuthCallback = object : AuthCallback {
        override fun onAuthResult(
            status: Int,
            openid: String,
            access_token: String,
            third_appid: String,
            partner: String
        ) {
            val loginBackInfo = JSONObject()
            val loginInfo = JSONObject()
            try {
                loginBackInfo.put("status", status)
                loginInfo.put("openid", openid)
                loginInfo.put("access_token", access_token)
                loginInfo.put("third_appid", third_appid)
                loginInfo.put("partner", partner)
                loginBackInfo.put("data", loginInfo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            webView.loadUrl("javascript:KgWebMobileCall.getOpenplatInfoStatus($loginBackInfo)")
        }
    }

    private fun handleOpenPlatLogin(jsonStr: String?) {
        try {
            // partner defaults to "0" when absent. Like any value other than "1" or "2", it shows
            // a toast and starts no login.
            val partner = JSONObject(jsonStr!!).optString("partner", "0")
            if (partner == "1") {
                AuthManager.getListener().loginQq(authCallback)
            } else if (partner == "2") {
                AuthManager.getListener().loginWx(authCallback)
            } else {
                ToastUtil.show(ComposeSingerApp.getInstance() ,"未知数据,请联系客服")
            }
        } catch (e: JSONException) {
            if (KGLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取沉浸式状态栏的高度
     */
    private fun getSystemBarInfo(): String? {
        // Heights are sent in pixels, in dp through px2dip, and with the screen density, so the
        // page can convert its own values. For example, 72 px at density 3.0 is 24 dp. Any failure
        // returns an empty string instead of throwing.
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("status", 1)
            val statusBarHeight = DisplayUtils.getStatusBarHeight(ComposeSingerApp.getInstance()).toFloat()
            // The title bar height reuses the imagepicker_actionbar_height dimension.
            val titleBarHeight = ComposeSingerApp.getInstance().resources.getDimensionPixelOffset(R.dimen.imagepicker_actionbar_height).toFloat()
            jsonObject.put("statusBarHeight", statusBarHeight)
            jsonObject.put("titleBarHeight", titleBarHeight)
            jsonObject.put("dpStatusBarHeight", DisplayUtils.px2dip(statusBarHeight))
            jsonObject.put("dpTitleBarHeight", DisplayUtils.px2dip(titleBarHeight))
            jsonObject.put("dp", ComposeSingerApp.getInstance().resources.displayMetrics.density)
            jsonObject.toString()
        } catch (e: Exception) {
            ""
        }
    }

    companion object
}
