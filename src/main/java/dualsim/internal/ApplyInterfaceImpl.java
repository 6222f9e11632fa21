/*
 * Serves the apply flow the same way. A WebViewBridge created in the constructor hands ready URLs
 * to a UrlCallback, which forwards non-empty ones to the interface callback, the shell
 * Handler.Callback, or both. The apply URL is read from AppEnv, JavaScript confirm messages are
 * delegated to the bridge, and downloads go to DownloadHelper. The callback fields are read when
 * each URL arrives, so setCallback, setShellCallback and clearCallback affect only later URLs.
 */
package dualsim.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import dualsim.common.IKcApplyInterface;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ApplyInterfaceImpl implements IKcApplyInterface {

    private IKcApplyInterface.Callback callback;
    private Handler.Callback shellCallback;
    private WebViewBridge bridge;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public ApplyInterfaceImpl(Context context) {
        this.bridge = new WebViewBridge(context, new UrlCallback() {
            @Override
            public final void onUrlReady(String url) {
                try {
                    // Nothing is forwarded for an empty URL or when neither callback is set.
                    if (!TextUtils.isEmpty(url) && (callback != null || shellCallback != null)) {
                        if (callback != null) {
                            callback.loadUrl(url);
                        }

                        if (shellCallback != null) {
                            Message message = new Message();
                            message.obj = url;
                            // The shell side gets the URL as Message.obj, with what at 0.
                            shellCallback.handleMessage(message);
                        }
                    }
                } catch (Throwable e) {
                    // Failures in either callback are swallowed inside onUrlReady and only
                    // reported through Logger.logFailure.
                    Logger.logFailure();
                }
            }
        });
    }

    @Override
    public final void clearCallback() {
        this.callback = null;
        this.shellCallback = null;
    }

    @Override
    public final String getApplyUrl() {
        return AppEnv.getApplyUrl();
    }

    @Override
    public final void onDestory() {
        if (this.bridge == null) {
            return;
        }

        this.bridge.onDestroy2();
    }

    @Override
    public final boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        DownloadHelper.getInstance();
        DownloadHelper.getInstance().download(url, contentDisposition);
        return true;
    }

    @Override
    public final boolean onJsConfirm(String url, String message) {
        if (this.bridge == null)
        {
            return false;
        }

        // Only the message text is passed to the bridge; the url argument is not used, and false
        // is returned when there is no bridge.
        return this.bridge.handleMessage(message);
    }

    @Override
    public final void setCallback(IKcApplyInterface.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void setShellCallback(Handler.Callback shellCallback) {
        this.shellCallback = shellCallback;
    }
}
