/*
 * Connects a WebViewBridge to the activation interface. The bridge reports ready URLs through a
 * UrlCallback, and each non-empty URL is passed to whichever of the interface callback and the
 * shell Handler.Callback are set. JavaScript confirm messages go to the bridge, downloads go to
 * the shared DownloadHelper, and the activation URL comes from ActivationUrls. The listener reads
 * the callback fields each time a URL arrives, so setting or clearing them takes effect for later
 * URLs.
 */
package dualsim.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import dualsim.common.IKcActivationInterface;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ActivationInterfaceImpl implements IKcActivationInterface {

    private IKcActivationInterface.Callback callback;
    private Handler.Callback shellCallback;
    private WebViewBridge bridge;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public ActivationInterfaceImpl(Context context) {
        this.bridge = new WebViewBridge(context, new UrlCallback() {
            @Override
            public final void onUrlReady(String url) {
                try {
                    // Empty URLs are dropped; when both callbacks are set, the interface callback
                    // receives the URL first.
                    if (!TextUtils.isEmpty(url) && (callback != null
                            || shellCallback != null)) {
                        if (callback != null) {
                            callback.loadUrl(url);
                        }

                        if (shellCallback != null) {
                            // The shell callback receives the URL as the message object, with what
                            // left at 0.
                            Message message = new Message();
                            message.obj = url;
                            shellCallback.handleMessage(message);
                        }
                    }
                } catch (Throwable e) {
                    // Exceptions from either callback are caught and reported through
                    // Logger.logFailure, so they do not propagate to the caller of onUrlReady.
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
    public final String getActivationUrl() {
        return ActivationUrls.getUrl(false);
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
        // Only the URL and content disposition are passed on, and the method returns true whatever
        // the download does.
        DownloadHelper.getInstance().download(url, contentDisposition);
        return true;
    }

    @Override
    public final boolean onJsConfirm(String url, String message) {
        if (this.bridge == null) {
            return false;
        }

        return this.bridge.handleMessage(message);
    }

    @Override
    public final void setCallback(IKcActivationInterface.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void setShellCallback(Handler.Callback shellCallback) {
        this.shellCallback = shellCallback;
    }
}
