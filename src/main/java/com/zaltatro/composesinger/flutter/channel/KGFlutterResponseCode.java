/*
 * Lists the result codes sent over the Flutter channel, each constant fixed to an integer from 0
 * to 5 and read back through getFlutterResponseCode.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum KGFlutterResponseCode {
    success(0),
    fail(1),
    illegalArgument(2), // 参数错误
    userCancel(3), // 用户取消
    userRejected(4), // 用户拒绝
    userNotSignedIn(5), //用户未登录
    ;
    private final int flutterResponseCode;

    private KGFlutterResponseCode(int flutterResponseCode) {
        this.flutterResponseCode = flutterResponseCode;
    }

    public final int getFlutterResponseCode() {
        return flutterResponseCode;
    }
}
