/*
 * Callback interface that delivers a login state to its implementer as a single boolean.
 */
package com.zaltatro.composesinger.flutter;

/**
 * @Description: 记录登录状态回调接口
 **/
public interface OnLoginCallback {
    void isLogin(boolean isLogin);
}
