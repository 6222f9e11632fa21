/*
 * Contract for the single vendor push wrapper that PushProxy holds: registration, release, login,
 * logout, token delivery and notification clearing.
 */
package com.zaltatro.sdk.external.base.push.service;

import android.content.Context;

public interface IFactoryPush {
    public static final long INVALID_ID = 0;

    void register(Context ctx);
    void release(Context ctx);
    void login(Context ctx, long uid, String token);
    void logout(Context ctx);
    void onReceiveToken(String token);
    void clearAllNotifications(Context ctx);
}
