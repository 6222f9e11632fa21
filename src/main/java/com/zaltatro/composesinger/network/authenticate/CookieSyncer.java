/*
 * Copies the cached user's userid and token into the web view's cookie store, scoped to the host
 * of the page. It reads the user from ChannelVirtualSingerKt and does nothing when there is no
 * user id. It creates the sync manager, sets both cookies, then syncs.
 */
package com.zaltatro.composesinger.network.authenticate;

import android.content.Context;
import android.net.Uri;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;

/**
 * 把登录态（userid、token）写进 H5 页面所在域名的 cookie
 */
public class CookieSyncer {
    private static final CookieSyncer INSTANCE = new CookieSyncer();

    public static CookieSyncer getInstance() {
        return INSTANCE;
    }

    /**
     * Cookies for the web view's page, or for the verify pages' host when nothing is loaded yet.
     */
    public void syncCookies(WebView webView, Context context) {
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        // With no user or no user id nothing is written, and cookies already in the store stay as
        // they were.
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        // createInstance prepares the sync manager that getInstance returns for the sync call at
        // the end.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String url = webView != null && webView.getUrl() != null ? webView.getUrl() : "https://h5.composer.example/";
        String host = Uri.parse(url).getHost();
        // Each cookie is set against the page URL with its host as domain and path "/", so every
        // path on that host sends it.
        cookieManager.setCookie(url, "userid=" + userInfo.getUserId() + "; domain=" + host + "; path=/");
        cookieManager.setCookie(url, "token=" + userInfo.getToken() + "; domain=" + host + "; path=/");
        // sync pushes the cookies to storage now rather than waiting for the manager's own
        // schedule.
        CookieSyncManager.getInstance().sync();
    }
}
