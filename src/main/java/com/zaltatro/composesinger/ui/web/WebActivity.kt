/*
 * Hosts a Tencent X5 WebView page whose address, extra query pairs and title come from the launch
 * intent built by createIntent. initViewModel builds the final url, calls initWebSettings to
 * install settings, the "external" JS bridge, the chrome and resource clients, the layout listener
 * and the login callback, and only then loads the page. File chooser requests from the page go to
 * an image picker, and the result comes back through onActivityResult into the stored
 * fileCallback. Fullscreen video uses customView/customViewCallback, and onDestroy removes the
 * layout listener and login callback that initWebSettings registered.
 */
package com.zaltatro.composesinger.ui.web

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseDataBoundActivity
import com.zaltatro.composesinger.databinding.ActivityWebBinding
import com.zaltatro.composesinger.flutter.OnLoginCallback
import com.zaltatro.composesinger.flutter.addLoginCallback
import com.zaltatro.composesinger.flutter.removeLoginCallBack
import com.zaltatro.composesinger.flutter.selectImage.MyImagePicker
import com.zaltatro.composesinger.utils.DisplayUtils
import com.zaltatro.composesinger.utils.StatusBarUtils
import com.zaltatro.composesinger.utils.SystemUtil
import com.zaltatro.datacollect.log.DataCollectLogger
import com.lwkandroid.imagepicker.data.ImageBean
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.File

class WebActivity : BaseDataBoundActivity<ActivityWebBinding>() {

    /**
     * Set by onShowFileChooser and completed in onActivityResult, with the picked file URIs or
     * with null when nothing was picked.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Non-null only between showCustomView accepting a view and hideCustomView removing it;
     * showCustomView checks it to refuse a second view.
     */
    private var customView: View? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    /**
     * Final address: the intent URL plus every query pair. Also the host reference for
     * shouldOverrideUrlLoading, the page reloaded after login, and the value handed to
     * JsInterface.
     */
    private var url = ""

    private var title = ""

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_QUERY = "query"
        private const val KEY_TITLE = "title"

        @JvmOverloads
        fun createIntent(
            context: Context,
            url: String,
            queryMap: HashMap<String, String> = HashMap(),
            title: String = ""
        ): Intent {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(getUrlKey(), url)
            intent.putExtra(getQueryKey(), queryMap)
            intent.putExtra(getTitleKey(), title)
            return intent
        }

        fun getTitleKey(): String {
            return KEY_TITLE
        }

        fun getQueryKey(): String {
            return KEY_QUERY
        }

        fun getUrlKey(): String {
            return KEY_URL
        }
    }

    /**
     * Left empty; the extras are read in initViewModel instead.
     */
    override fun handleIntent(intent: Intent?) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web
    }

    override fun setupBinding(dataBinding: ActivityWebBinding) {

        StatusBarUtils.setImmersiveNavigationBar(this)
        hideSoftInput()
        suppressKeyboardHide(false)
    }

    override fun initViewModel() {
        url = intent?.getStringExtra(getUrlKey())?:""
        // A missing query extra falls back to an empty map, so the loop below simply adds nothing.
        val hashmap = intent?.getSerializableExtra(getQueryKey()) as HashMap<String, String>? ?: HashMap<String, String>()
        for(stringStringEntry in hashmap) {
            url += "&"+stringStringEntry.key+"="+stringStringEntry.value
        }
        title = intent?.getStringExtra(getTitleKey())?:""
        DataCollectLogger.log("WebActivity", "url = $url")
        // Must come before loadUrl so the clients and JS bridge are already in place for the first
        // page.
        initWebSettings()
        // An empty URL leaves the WebView blank rather than loading "".
        if (!url.isEmpty()) {
            binding?.web?.loadUrl(url)
        }
    }

    override fun initViews() {
        binding?.ivBack?.setOnClickListener(this::onBackClick)
    }

    override fun initListeners() {
    }

    override fun initData() {
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key first walks back through the page history. The activity only
        // handles the key itself once there is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding?.web?.canGoBack() == true) {
            binding?.web?.goBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar back button closes the screen at once, skipping the page history.
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Reloads url after a successful login; false logins are ignored. It is registered in
     * initWebSettings and removed in onDestroy.
     */
    private inner class LoginCallback() : OnLoginCallback {
        override fun isLogin(login: Boolean) {
            if (login) {
                binding?.web?.loadUrl(url)
            }
        }
    }

    private var loginCallback2 = LoginCallback()


    /**
     * setFlags(flags, mask) only touches FLAG_FULLSCREEN. Passing true clears the flag (flags 0),
     * and passing false sets it.
     */
    private fun setFullscreen(fullscreen: Boolean) {
        val flags = if (fullscreen) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun showCustomView(
        view: View,
        callback: IX5WebChromeClient.CustomViewCallback
    ) { // if a view already exists then immediately terminate the new one
        // Only one custom view at a time. A second request, or a view that already has a parent,
        // is ended immediately through its own callback.
        if (customView != null || view.parent != null) {
            callback.onCustomViewHidden()
        } else {
            (window.decorView as FrameLayout).addView(view, FrameLayout.LayoutParams(-1, -1))
            customView = view
            setFullscreen(false)
            customViewCallback = callback
        }
    }

    /**
     * Does nothing when no custom view is showing, so repeated hide calls are harmless.
     */
    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        setFullscreen(true)
        (window.decorView as FrameLayout).removeView(customView)
        customView = null
        // Tells the web engine the view is gone. The stored callback is not cleared here.
        if (customViewCallback != null) customViewCallback!!.onCustomViewHidden()
        binding?.web?.visibility = View.VISIBLE
    }

    /**
     * Passed to the picker's start call. onActivityResult does not compare it.
     */
    private val pickerRequestCode = 1

    private fun initWebSettings() {
        binding?.web?.apply {
            // The settings are applied in two blocks. Later assignments win, so
            // builtInZoomControls ends up false despite the first block.
            val settings = settings
            settings.apply {
                allowContentAccess = true
                setAppCacheEnabled(true)
                setAppCacheMaxSize(Long.MAX_VALUE)
                // Cache, database and geolocation data go into app-private directories created by
                // getDir.
                setAppCachePath(getDir("appcache", MODE_PRIVATE).path)
                builtInZoomControls = true
                databaseEnabled = true
                databasePath = getDir("databases", MODE_PRIVATE).path
                domStorageEnabled = true
                defaultTextEncodingName = "utf-8"
                displayZoomControls = true
                setGeolocationEnabled(true)
                setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).path)
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptEnabled = true
            }
            // Replaced further down by the anonymous client that handles titles, progress, custom
            // views and file choosers.
            webChromeClient = WebChromeClient()
            settings.apply {
                setSupportMultipleWindows(false) //对于 js 弹出窗口事件不予处理
                setSupportZoom(true)
                builtInZoomControls = false
                savePassword = false
                allowFileAccess = true
                mixedContentMode = 2 //https和http混合资源按兼容模式加载
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
            }
            // These interfaces are removed before "external" is added, so "external" is the bridge
            // this code adds for the page.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
            binding?.apply {
                // JsInterface receives the title views, the WebView, the comment layout and the
                // url as it stands now, with the query pairs already appended.
                addJavascriptInterface(JsInterface(
                    this@WebActivity,
                    tvTitle,
                    flTitle,
                    this@apply.web,
                    commentLayout,
                    this@WebActivity.url
                ), "external");
            }
            settings.mediaPlaybackRequiresUserGesture = false
            requestFocus()
            val arg = arrayOf<Any>(false)
            reflectViewMeth(settings, arg)
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(webView: WebView, title: String) {
                    super.onReceivedTitle(webView, title)
                    if (!TextUtils.isEmpty(title)) {
                        val url = webView.url
                        // A title contained in the current URL, such as a page reporting its own
                        // address, is skipped and the previous title stays.
                        if (!url.contains(title)) {
                            binding?.tvTitle?.text = title
                        }
                    }
                }

                override fun onProgressChanged(view: WebView?, progress: Int) {
                    // The bar hides at 100 and reappears with the new value as soon as the next
                    // load reports lower progress.
                    if (progress == 100) {
                        binding?.progressBar?.visibility = View.GONE
                    } else {
                        if (binding?.progressBar?.visibility == View.GONE) binding?.progressBar?.visibility =
                            View.VISIBLE
                        binding?.progressBar?.progress = progress
                    }
                    super.onProgressChanged(view, progress)
                }

                override fun onShowCustomView(
                    view: View,
                    viewCallback: IX5WebChromeClient.CustomViewCallback
                ) {
                    super.onShowCustomView(view, viewCallback)
                    showCustomView(view, viewCallback)
                }

                override fun onHideCustomView() {
                    super.onHideCustomView()
                    hideCustomView()
                }

                // Returning true means the page waits until fileCallback is completed in
                // onActivityResult.
                override fun onShowFileChooser(
                    view: WebView?, callback: ValueCallback<Array<Uri>>?,
                    params: FileChooserParams?
                ): Boolean {
                    fileCallback = callback
                    var acceptTypeList: MutableList<String>? = null
                    var openCamera = false
                    if (params != null) {
                        val acceptTypes = params.acceptTypes
                        // Comma-joined accept entries are split into single types by
                        // splitAcceptTypes.
                        if (acceptTypes != null && acceptTypes.isNotEmpty()) acceptTypeList =
                            splitAcceptTypes(acceptTypes)
                        openCamera = params.mode == 1
                    }
                    openImagePicker(false, acceptTypeList, openCamera)
                    return true
                }
            }
            webViewClient = WebResourceClient()
        }
        registerLayoutListener()
        addLoginCallback(loginCallback2)
    }

    /**
     * Launches a single-image pick (at most one image, camera offered, no crop, images shown with
     * Glide). The result returns through onActivityResult.
     */
    private fun openImagePicker(multiple: Boolean, acceptTypes: List<String>?, openCamera: Boolean) {
        val imagePicker = MyImagePicker()
        imagePicker.pickType(com.lwkandroid.imagepicker.data.ImagePickType.SINGLE)
            .maxNum(1)
            .needCamera(true)
            .doCrop(null)
            .displayer(com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer())
            .start(this@WebActivity, pickerRequestCode)
    }

    private inner class WebResourceClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Only http(s) links are handled. Any other scheme is neither loaded nor opened, since
            // the method always returns true.
            if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                val host = Uri.parse(this@WebActivity.url).host
                // Hosts are compared ignoring case, so "A.B" matches "a.b". Links to the starting
                // host stay in this WebView.
                if (host != null && host.equals(Uri.parse(url).host, ignoreCase = true)) {
                    view?.loadUrl(url)
                } else {
                    // Links to other hosts open in an outside app. runCatching swallows the
                    // failure when no app can handle the intent.
                    runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                }
            }
            return true
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(
            webView: WebView,
            webResourceRequest: WebResourceRequest,
            webResourceError: WebResourceError
        ) {
            super.onReceivedError(webView, webResourceRequest, webResourceError)
            //加载错误
            DataCollectLogger.log("WebActivity", webResourceError.description.toString())
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(
            webView: WebView?, sslErrorHandler: SslErrorHandler,
            sslError: SslError?
        ) {
            //证书校验失败时取消加载
            sslErrorHandler.cancel()
        }
    }

    private fun splitAcceptTypes(acceptTypes: Array<String>?): ArrayList<String> {
        val acceptTypeSet = ArrayList<String>()
        if (acceptTypes != null && acceptTypes.isNotEmpty()) {
            for (acceptType in acceptTypes) {
                if (!TextUtils.isEmpty(acceptType)) {
                    val acceptChild = acceptType.split(Regex(",")).toTypedArray()
                    for (accept in acceptChild) {
                        if (!TextUtils.isEmpty(accept)) {
                            acceptTypeSet.add(accept)
                        }
                    }
                }
            }
        }
        return acceptTypeSet
    }

    /**
     * Searches the settings object's public methods for setDisplayZoomControls and invokes the
     * first match with false, then stops. Exceptions are printed, not thrown.
     */
    private fun reflectViewMeth(view: WebSettings, args: Array<Any>) {
        val c: Class<*> = view.javaClass
        try {
            val cArg = arrayOfNulls<Class<*>>(args.size)
            for (i in args.indices) {
                cArg[i] = args[i].javaClass
            }
            for (element in c.methods) {
                if (element.name == "setDisplayZoomControls") {
                    try {
                        element.invoke(view, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Kept in a field so onDestroy can remove this exact listener instance.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }

    private fun onGlobalLayout() {
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        // Height hidden below the visible frame, e.g. display 2000 with a visible frame of 1200
        // gives 800.
        var realHeight = SystemUtil.getDisplayHeight(this) - (r.bottom - r.top)
        if (!DisplayUtils.hasNavigationBar(this)) {
            // When hasNavigationBar is false, the navigation bar height is added, e.g. 800 + 100
            // gives 900.
            realHeight += DisplayUtils.getNavigationBarHeight(this)
        }
        // Shifts the whole layout up by the hidden height. Once nothing is hidden, the value is 0
        // and the layout scrolls back (before any navigation bar adjustment).
        binding?.root?.scrollTo(0,realHeight)
    }

    private fun registerLayoutListener() {
        window.decorView.viewTreeObserver
            .addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the decor view and the login registry from keeping this
        // finished activity alive.
        window.decorView.viewTreeObserver.removeGlobalOnLayoutListener(layoutListener)
        removeLoginCallBack(loginCallback2)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val images: ArrayList<ImageBean>? = data.getParcelableArrayListExtra("ImageBeans")
            val uris = mutableListOf<Uri>()
            images?.forEach {
                uris.add(Uri.fromFile(File(it.imagePath)))
            }
            fileCallback!!.onReceiveValue(uris.toTypedArray())
        } else {
            // A cancelled or failed pick answers the page with null, which completes the pending
            // chooser request.
            fileCallback?.onReceiveValue(null)
        }
    }

}
