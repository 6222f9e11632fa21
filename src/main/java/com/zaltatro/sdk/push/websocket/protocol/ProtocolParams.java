/*
 * Collects the request parameter key names as string constants, so that every request builder uses
 * identical spellings.
 */
package com.zaltatro.sdk.push.websocket.protocol;

/**
 * 构造请求参数使用的字段。避免多处一个字符串多处使用不方便统一修改。
 *
 */
public final class ProtocolParams {

    /**
     * The private constructor prevents instances, so the constants are used only statically.
     */
    private ProtocolParams() {
    }

    /**
     * Changing a value here changes the key in every place that uses the constant.
     */
    public static final String MID = "mid";
    public static final String MACHINE = "machine";
    public static final String SIGN = "sign";
    public static final String ANDROIDID = "android_id";
    public static final String PAGE = "page";
    public static final String APPID = "appid";
    public static final String UUID = "uuid";
    public static final String ChL = "chl";
    public static final String UTYPE = "utype";
    public static final String VER = "ver";
    public static final String _T = "_t";
    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String SYT = "syt";
}
