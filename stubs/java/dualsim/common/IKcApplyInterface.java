// Stands in for dualsim.common.IKcApplyInterface of the Tencent KingCard SDK (not served).
package dualsim.common;

import android.os.Handler;

public interface IKcApplyInterface {
    void setCallback(Callback callback);

    void setShellCallback(Handler.Callback shellCallback);

    void clearCallback();

    String getApplyUrl();

    void onDestory();

    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    boolean onJsConfirm(String url, String message);

    interface Callback {
        void loadUrl(String url);
    }
}
