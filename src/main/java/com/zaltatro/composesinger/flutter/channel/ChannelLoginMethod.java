/*
 * Login method names, each held as the exact string getMethod returns. They cover SMS code
 * sending, phone and password login, login success, authorization-based logins and logout.
 */
package com.zaltatro.composesinger.flutter.channel;

/**
 * @Description: 登录操作方法名
 **/
public enum ChannelLoginMethod {
    SEND_PHONE_LOGIN_SMS_CODE("sendPhoneLoginSMSCode"),
    PHONE_LOGIN("phoneLogin"),
    PASSWORD_LOGIN("passwordLogin"),
    LOGIN_SUCCESS("loginSuccess"),
    WECHAT_AUTH_LOGIN("weChatAuthLogin"),
    WECHAT_AUTH_INFO("wechatAuthInfo"),
    KUGOU_AUTH_LOGIN("kugouAuthLogin"),
    LOGOUT("logout");

    private final String method;

    ChannelLoginMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return method;
    }
}
