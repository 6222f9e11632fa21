/*
 * Reports a user as real-name logged in unless cached user info exists and its oauth_type is 3.
 */
package com.zaltatro.composesinger.flutter.channel;

import com.zaltatro.composesinger.flutter.model.UserInfo;

public final class RealNameLoginKt {
    public static final boolean isRealNameLogin() {
        UserInfo userInfoFromCache = UserInfo.getUserInfoFromCache();
        //未登录，默认实名
        return userInfoFromCache == null || userInfoFromCache.getOauth_type() != 3;
    }
}
