/*
 * Callback through which a WebViewBridge passes a ready URL to its owner.
 */
package dualsim.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface UrlCallback {

    void onUrlReady(String url);
}
