/*
 * Callbacks for named JavaScript calls with a value, and for URL handling that returns a boolean.
 */
package dualsim.internal;

import android.webkit.WebView;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface WebViewCallback {

    void onJsCall(String name, String value);

    boolean handleUrl(WebView view, String url);
}
