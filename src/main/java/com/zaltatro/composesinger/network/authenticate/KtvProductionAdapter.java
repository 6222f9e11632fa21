/*
 * Single shared hook for the web chrome client's file-chooser callbacks. Both methods always
 * return false and never call or keep the callback they receive, so the caller stays in charge of
 * answering it.
 */
package com.zaltatro.composesinger.network.authenticate;

import android.app.Activity;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 验证页的文件选择钩子：这里不接管任何类型，返回 false 时由 AuthWebView 打开系统文件选择
 */
public class KtvProductionAdapter {
    private static final KtvProductionAdapter INSTANCE = new KtvProductionAdapter();

    public static KtvProductionAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * onShowFileChooser takes the Uri[] form of the callback; openFileChooser takes the single-Uri
     * form.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public boolean openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        return false;
    }
}
