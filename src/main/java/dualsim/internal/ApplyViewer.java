package dualsim.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dualsim.common.IKcApplyInterface;
import dualsim.common.IKcApplyViewer;
import sdk.SdkMark;

/**
 * The card's apply page in a web view: the page's bridge messages (confirm dialogs) and
 * downloads go to ApplyInterfaceImpl, and the URLs it answers with are loaded here.
 */
@SdkMark(code = 58)
public final class ApplyViewer extends WebView implements IKcApplyViewer {
    private final ApplyInterfaceImpl page;

    @SuppressLint("SetJavaScriptEnabled")
    public ApplyViewer(Context context) {
        super(context);
        page = new ApplyInterfaceImpl(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (page.onJsConfirm(url, message)) {
                    result.confirm();
                    return true;
                }
                return super.onJsConfirm(view, url, message, result);
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                page.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
        page.setCallback(new IKcApplyInterface.Callback() {
            @Override
            public void loadUrl(String url) {
                ApplyViewer.this.loadUrl(url);
            }
        });
        String url = page.getApplyUrl();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    @Override
    public void destroy() {
        page.onDestory();
        super.destroy();
    }
}
