/*
 * Shows an authentication web page in a WebView and reports the outcome through AuthManager's
 * listener. The start helper passes the page URL in the intent. handleIntent wraps that URL in a
 * Topic, which is shared with the JavaScript bridge registered as external, and initData loads it.
 * The bridge also receives the activity's Handler, whose messages are routed through
 * dispatchMessage to reload, close, set the title or store a status code. Leaving through the back
 * button or the back icon reports a status of 0.
 */
package com.zaltatro.composesinger.network.authenticate

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseDataBoundActivity
import com.zaltatro.composesinger.constant.Constant
import com.zaltatro.composesinger.databinding.ActivityAuthBinding
import com.zaltatro.composesinger.network.authenticate.result.H5ResultEntity
import com.tencent.smtt.sdk.WebView
import java.lang.ref.WeakReference

class AuthActivity : BaseDataBoundActivity<ActivityAuthBinding>() {
    /**
     * The Handler is created while the activity is constructed, so its no-argument constructor
     * binds it to the looper of the thread building the activity.
     */
    private val handler: Handler = ActivityHandler(this)
    /**
     * Set in handleIntent and read by initViewModel and initData, so handleIntent must run first;
     * otherwise the bridge receives null and nothing loads.
     */
    private var authRequest: Topic<*>? = null
    private lateinit var jsBridge: AuthJsBridge
    private var statusCode: Int = 0

    override fun handleIntent(intent: Intent?) {
        val url = intent!!.getStringExtra(Constant.key_WEB_URL)
        val topic = Topic<String>()
        topic.url = url
        authRequest = topic
    }

    override fun initListeners() {
    }

    override fun initViewModel() {
        // The bridge is given the same request and handler, so it works on the state this activity
        // holds.
        jsBridge = AuthJsBridge(this, authRequest, handler, binding?.webview)
        binding?.webview?.addJavascriptInterface(jsBridge,"external")
    }

    override fun initViews() {
        // The back icon runs inflateBinding, which finishes the activity and reports status 0.
        binding?.ivBack?.setOnClickListener { inflateBinding() }

        binding?.webview?.setOnWebStateListener(WebStateAdapter())
    }

    override fun onBackPressed() {
        // The superclass handles the back press first, and then status 0 is sent; unlike in
        // inflateBinding, an exception from the listener is not caught here.
        super.onBackPressed()
        val result = H5ResultEntity()
        result.status = 0
        AuthManager.getListener().onH5Result(result)
    }

    private fun inflateBinding() {
        finish()
        val result = H5ResultEntity()
        result.status = 0
        try {
            // Listener exceptions are swallowed so that they do not escape the click handler.
            AuthManager.getListener().onH5Result(result)
        } catch (ignored: Exception) {
        }

    }

    override fun initData() {
        val url = authRequest?.url ?: ""
        loadUrl(url)
    }

    private fun loadUrl(url: String) {
        // A null or empty URL loads nothing; initData maps a missing URL to an empty string.
        if (TextUtils.isEmpty(url)) return

        // Cookies are synced into the WebView only for this one identity-card page, and only
        // before it loads.
        if (url.contains("https://h5.composer.example/apps/accountmanager/dist/#/idcard")) {
            CookieSyncer.getInstance().syncCookies(binding?.webview, this)
        }
        binding?.webview?.loadAuthPage(url)
    }

    override fun setupBinding(binding: ActivityAuthBinding) {

        setContentViewPadding()

        setStatusBarColor(false)
    }

    fun dispatchMessage(msg: Message) {
        // arg1 carries the payload for error, state and request-code messages, while obj carries
        // the title text.
        when (msg.what) {

            MSG_REFRESH -> if (binding != null) {
                binding?.webview?.reload()
            }
            MSG_CLOSE_AUTH -> finish()
            MSG_WEB_ON_ERROR -> {
                onErrorCode(msg.arg1)

            }
            MSG_WEB_STATE_CHANGED -> onStateChanged(msg.arg1)
            MSG_SET_REQUEST_CODE -> statusCode = msg.arg1
            MSG_WEB_UPDATE_TITLE -> updateTitle(msg)
        }
    }

    private fun updateTitle(msg: Message) {
        // obj must be a non-null String, or the cast throws.
        this.binding?.tvTitle?.text = msg.obj as String
    }

    private fun onStateChanged(state: Int) {
    }

    private fun onErrorCode(code: Int) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_auth
    }


    private class ActivityHandler(activity: AuthActivity) : Handler() {
        /**
         * The activity is held weakly, so queued messages do not keep a finished activity in
         * memory; messages that arrive after it is collected are dropped.
         */
        private var activityRef: WeakReference<AuthActivity>? = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (activityRef == null) return
            if (activityRef!!.get() == null) return
            activityRef?.get()?.dispatchMessage(msg)
        }

    }

    class WebStateAdapter : AuthWebView.WebStateListener {
        override fun onReceivedError2(errorCode: Int, description: String?) {

        }

        override fun onProgressChanged2(progress: Int) {

        }

        override fun onReceivedTitle2(view: WebView?, title: String?) {

        }

        override fun onPageFinished2() {
        }

        override fun onPageStarted2() {
        }


    }

    companion object {
        // Message codes handled by dispatchMessage
        private const val MSG_CLOSE_AUTH = 65541
        private const val MSG_REFRESH = 65545
        private const val MSG_SET_REQUEST_CODE = 65556
        private const val MSG_WEB_ON_ERROR = 65557
        private const val MSG_WEB_STATE_CHANGED = 65558
        private const val MSG_WEB_UPDATE_TITLE = 65559

        @JvmStatic
        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, AuthActivity::class.java)
                .run {
                    putExtra(Constant.key_WEB_URL, url)
                    putExtra(Constant.key_WEB_TITLE, title)
                }
            context.startActivity(intent)

        }
    }
}
