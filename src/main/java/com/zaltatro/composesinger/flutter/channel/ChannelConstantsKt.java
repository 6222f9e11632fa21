package com.zaltatro.composesinger.flutter.channel;

/**
 * Keys of the result map returned to Flutter; both sides must use the same strings.
 */
public final class ChannelConstantsKt {

    /**
     *  回调状态码 key
     */
    public final static String kKGFlutterCallbackKeyCode  = "code"; // int
    /**
     *  回调数据 key
     */
    public final static String kKGFlutterCallbackKeyData  = "data"; // dynamic
    /**
     *  回调错误描述 key
     */
    public final static String kKGFlutterCallbackKeyErrorMsg  = "errorMsg"; // String
    /**
     *  回调额外数据 key
     */
    public final static String kKGFlutterCallbackKeyExtra  = "ext"; // dynamic

    /**
     * 回调 状态 key
     */
    public final static String kKGFlutterCallbackKeyStatus = "msg";

}
