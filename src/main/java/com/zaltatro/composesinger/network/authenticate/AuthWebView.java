/*
 * A WebView subclass on the com.tencent.smtt engine that hosts the authentication page.
 * Construction applies all settings and installs the clients. Navigation is limited to URLs
 * matching UrlFilter.urlPattern, and some custom schemes are handed to other apps. Load errors
 * swap in a blank page, and file pickers are started on the hosting Activity. Page lifecycle
 * events are forwarded to one optional WebStateListener, and the user agent is rebuilt before the
 * first load and on every intercepted navigation.
 */
package com.zaltatro.composesinger.network.authenticate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.PackageUtils;
import com.zaltatro.datacollect.utils.AppInfoUtils;
import com.zaltatro.toast.ToastUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.regex.Matcher;

public class AuthWebView extends WebView {

    /**
     * Loaded in place of the engine's own error page after a load error.
     */
    private String emptyPageHtml="<body></body>";
    private WebStateListener webStateListener;

    public AuthWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();

    }

    public AuthWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();

    }

    /**
     * Sets the user agent before loading, so the very first request already carries the version
     * suffix.
     */
    public void loadAuthPage(String url) {
        applyUserAgent();
        loadUrl(url);
    }

    /**
     * Hold the pending file chooser callback between starting the picker and getting its result.
     * The picker is started with request code 201 on the hosting Activity, so that Activity's
     * result handling has to pass the chosen Uri to whichever field is set.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;

    //设置带版本信息的userAgent
    private void applyUserAgent()
    {
        //获取系统ua
        String sysUserAgent = "Android";
        // Starts from the engine's default user agent, or the bare string Android if that lookup
        // throws, then appends the version suffix. The result looks like the default UA, two
        // spaces, then KGMOEANDROID/client?VersionName=2.1.0&VersionCode=210. Because it always
        // rebuilds from the default and not from the current string, repeated calls never stack
        // suffixes.
        try {
            sysUserAgent=WebSettings.getDefaultUserAgent(getContext());
        } catch (Exception e) {
            if(KGLog.isDebug()){
                e.printStackTrace();
            }

        }
        //更新设置系统ua
        getSettings().setUserAgentString(sysUserAgent + "  KGMOEANDROID/client?VersionName=" + PackageUtils.getVersionName(getContext()) + "&VersionCode=" + AppInfoUtils.getVersionCode(getContext()));

    }


    /**
     * JavaScript must stay enabled for the bridge page to call into the app, and DOM storage and
     * the database are enabled for the page's own storage.
     */
    private void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
            webSettings.setMixedContentMode(0);
        }
        webSettings.setCacheMode(2);
        webSettings.setSupportZoom(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);

        webSettings.setAppCacheEnabled(true);//支持H5缓存功能
        webSettings.setDatabaseEnabled(true);//支持Web SQL数据库
        webSettings.setDomStorageEnabled(true);//支持localStorage

        // Downloads are not handled in the view: the URL goes to any app that can view it, and if
        // none can, the exception is swallowed and nothing happens.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        setWebViewClient(new WebViewClient() {
            // Shows a hint about the device clock and cancels, so a page with a certificate error
            // does not load.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                try {
                    ToastUtil.show(ComposeSingerApp.Companion.getContext(),
                            "安全证书存在问题（可能由于设备系统时间不正确导致，请先校准设备系统时间）");
                    sslErrorHandler.cancel();
                }catch (Exception e){
                    if (KGLog.isDebug()){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                return super.shouldInterceptRequest(webView, s);
            }

            // Returning true stops the WebView from loading the URL itself, and false lets it go
            // ahead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Matcher matcher = UrlFilter.urlPattern.matcher(url);

                // find() accepts the URL if the pattern matches anywhere in it. A non-empty URL
                // with no match is blocked outright, before any other check.
                if (!TextUtils.isEmpty(url) && !matcher.find()) { //不合法域名不让访问
                    return true;
                }

                //每次跳转时更新userAgent
                applyUserAgent();

                // A null hit-test result is treated as a redirect and loaded directly in this
                // view, which also skips the custom-scheme handling below.
                HitTestResult hitTestResult = view.getHitTestResult();
                if ((!TextUtils.isEmpty(url)) && (hitTestResult == null)) {// hitTestResult为空时视为重定向，直接加载
                    view.loadUrl(url);
                    return true;
                }

                // The remaining URLs with a matching custom scheme go to another app, and the rest
                // get the default handling.
                if (handleCustomScheme(url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            // The listener is told first, and then the blank page replaces whatever the engine
            // would have shown.
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

                if (webStateListener!=null){
                    webStateListener.onReceivedError2(i,s1);
                }
                webView.loadData(emptyPageHtml, "text/html", "utf-8");
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                if (webStateListener!=null){
                    webStateListener.onPageStarted2();
                }
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (webStateListener!=null){
                    webStateListener.onPageFinished2();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                if (webStateListener!=null){
                    webStateListener.onProgressChanged2(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webStateListener!=null){
                    webStateListener.onReceivedTitle2(view,title);
                }

            }

            // KtvProductionAdapter gets the first chance to handle it. If it declines, the
            // callback is stored and a chooser for any file type is started. Returning true
            // commits the view to calling filePathCallback later, and getContext() must be an
            // Activity or the cast throws.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                if (KtvProductionAdapter.getInstance().onShowFileChooser(webView, filePathCallback,(Activity) getContext(), fileChooserParams)) {
                    return true;
                }
                uploadMessageArray = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(i, "File Browser"), 201);
                return true;

            }

            // Single-Uri variant of the chooser, with the same adapter-first order and request
            // code but storing into uploadMessage instead.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                if (KtvProductionAdapter.getInstance().openFileChooser(uploadMsg, acceptType,(Activity) getContext())) {
                    return;
                }
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(i, "File Browser"), 201);
            }

        });


    }

    /**
     * Matches on a substring of the scheme, so any scheme containing either literal counts. Such
     * URLs are always reported as handled, even when no app can open them, so the WebView never
     * tries to load them itself.
     */
    private boolean handleCustomScheme(String url) {
        Uri mUri = Uri.parse(url);

        if (mUri.getScheme().contains("kugou")) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, mUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        if (mUri.getScheme().contains("wusingapps")) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, mUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;

    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops forwarding.
     */
    public void setOnWebStateListener(WebStateListener webStateListener) {
        this.webStateListener = webStateListener;
    }

    /**
     * Receives the forwarded page events; onReceivedError2 gets the error code and the failing
     * URL.
     */
    public interface WebStateListener{
        void onPageFinished2();
        void onProgressChanged2(int newProgress);
        void onReceivedError2(int i,String s1);
        void onReceivedTitle2(WebView webView, String ttitlet);
        void onPageStarted2();

    }
}
