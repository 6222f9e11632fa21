package com.zaltatro.moe.wx_module;

/**
 * Listener for a login result: it receives a WXUserInfo on success or an int error code on
 * failure.
 */
public interface AuthCallback {
    void onSuccess(WXUserInfo userInfo);
    void onError(int code);
}
