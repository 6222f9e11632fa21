/*
 * Decides whether a page URL is handled on the native side. For known page names, it passes the
 * request to ChannelVirtualSingerKt.isToLogin together with the params and request code. The
 * lookup key is the URL with any query removed, checked against the bare names used as pageName
 * keys; the scheme-prefixed values in that map are not read when routing. URLs starting with the
 * flutter fragment page URL are accepted without further action. Anything else, or any thrown
 * error, reports false.
 */
package com.zaltatro.composesinger.flutter;

import android.content.Context;
import android.util.Log;

import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;

import java.util.HashMap;
import java.util.Map;

public class PageRouter {

    /**
     * Built from scheme, which is declared further down. Both are compile-time constants and are
     * inlined, so declaration order cannot leave these null.
     */
    public static final String FLUTTER_FRAGMENT_PAGE_URL = PageRouter.scheme + "flutterFragmentPage";
    public static final String NATIVE_PAGE_URL = PageRouter.scheme + "nativePage";

    /*************************** Flutter Page routerName ******************************/
    public static final String FLUTTER_LOGIN_HOME_PAGE_URL = "login";
    public static final String FLUTTER_MINE_PAGE_URL = "mine";
    public static final String FLUTTER_SEARCH_HOME_PAGE_URL = "flutterSearchHomePage";
    public static final String FLUTTER_SONG_MENU_PAGE_URL = "flutterSongMenuPage";
    public static final String FLUTTER_SETTING_PAGE_URL = "settings";
    public static final String FLUTTER_EDIT_USER_INFO_PAGE_URL = "edit_user_info";
    public static final String FLUTTER_EDIT_PROFILE_PHOTO_PAGE_URL = "profilePhoto";

    /**
     * Overload that passes request code 0.
     */
    public static boolean openPageByUrl(Context context, String url, Map params) {
        return openPageByUrl(context, url, params, 0);
    }

    public static boolean openPageByUrl(Context context, String url, Map params, int requestCode) {
        String pageName = url.split("\\?")[0];
        Log.i("openPageByUrl", pageName);
        try {
            // Exact, case-sensitive match against the bare names that are the map's keys.
            if (PageRouter.pageName.containsKey(pageName)) {
                // Reports true as soon as the request is delegated. Anything isToLogin throws is
                // caught below and turns into false.
                ChannelVirtualSingerKt.isToLogin(pageName, params, requestCode, context);
                return true;
            } else if (url.startsWith(FLUTTER_FRAGMENT_PAGE_URL)) {
                return true;
            }else {
                return false;
            }
        } catch (Throwable e) {
            // Catches Throwable, Errors included, so any failure during delegation yields false.
            return false;
        }
    }

    /**
     * Scheme prefix for full page URLs. The constants below are bare page names used as pageName
     * keys, and several equal the FLUTTER_*_URL values above.
     */
    public static final String scheme = "compose_singer://";
    public static final String songEditPage = "songEditPage";
    public static final String songLrcEditPage = "songLrcEditPage";
    public static final String songPublishPage = "songPublishPage";
    public static final String loginPhone = "loginPhone";
    public static final String login = "login";
    public static final String mine = "mine";
    static final String home = "home";
    public static final String tuning = "tuning";
    public static final String settings = "settings";
    static final String edit_user_info = "edit_user_info";
    static final String modify_nickname = "modify_nickname";
    static final String modifyPersonalIntroduction = "modifyPersonalIntroduction";
    public static final String permissionSetting = "permissionSetting";
    public static final String clipboardPage = "clipboardPage";
    public static final String flutterSearchHomePage = "flutterSearchHomePage";
    public static final String flutterSongMenuPage = "flutterSongMenuPage";
    static final String profilePhoto = "profilePhoto";
    static final String permissionDetail = "permissionDetail";
    public static final String about = "about";
    public static final String unregister = "unregister";
    public static final String accountSafe = "accountSafe";
    public static final String unregisterConfirm = "unregisterConfirm";
    public static final String registerSetUserInfoPage = "registerSetUserInfoPage";

    /**
     * Anonymous HashMap subclass filled in its instance initializer, mapping each bare name to
     * scheme + name. It is public and mutable, so adding or removing entries elsewhere changes
     * which names openPageByUrl accepts.
     */
    public static final Map<String,String> pageName = new HashMap<String, String>(){{
        put(songEditPage, scheme + songEditPage);
        put(songLrcEditPage, scheme + songLrcEditPage);
        put(songPublishPage, scheme + songPublishPage);
        put(loginPhone, scheme + loginPhone);
        put(login, scheme + login);
        put(mine, scheme + mine);
        put(home, scheme + home);
        put(tuning, scheme + tuning);
        put(settings, scheme + settings);
        put(edit_user_info, scheme + edit_user_info);
        put(modify_nickname, scheme + modify_nickname);
        put(modifyPersonalIntroduction, scheme + modifyPersonalIntroduction);
        put(permissionSetting, scheme + permissionSetting);
        put(clipboardPage, scheme + clipboardPage);
        put(flutterSearchHomePage, scheme + flutterSearchHomePage);
        put(flutterSongMenuPage, scheme + flutterSongMenuPage);
        put(profilePhoto, scheme + profilePhoto);
        put(permissionDetail, scheme + permissionDetail);
        put(about, scheme + about);
        put(unregister, scheme + unregister);
        put(accountSafe, scheme + accountSafe);
        put(unregisterConfirm, scheme + unregisterConfirm);
        put(registerSetUserInfoPage, scheme + registerSetUserInfoPage);
    }};
}
