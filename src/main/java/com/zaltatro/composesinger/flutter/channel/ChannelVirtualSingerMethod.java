/*
 * Lists the login and user-account actions, each with the method-name string Flutter sends;
 * getMethod returns that string so a handler can compare it with call.method.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum ChannelVirtualSingerMethod {
    IS_LOGINED("isLogined"),
    GET_USER_INFO("getUserInfo"),
    SCHEME_HOST_CHANGED("schemeHostChanged"),
    USER_LOGOUT("userLogout"),
    SHOW_CAMERA_PERMISSION_DIALOG("showCameraPermissionDialog"),
    USER_UNREGISTER_SUCCESS_WITH_PARAMS("userUnregisterSuccessWithParams"),
    UPDATE_USER_INFO("updateUserInfo");
    
    private final String method;

    ChannelVirtualSingerMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return this.method;
    }
}
