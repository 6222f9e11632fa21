/*
 * Method names for requesting permissions and cancelling such a request, each exposed as its
 * string through getMethod.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum ChannelMainProjectMethod {
    //权限申请
    ANDROID_REQUEST("android_request"),
    //取消权限申请
    CANCEL_ANDROID_REQUEST("cancel_android_request");


    private final String method;

    ChannelMainProjectMethod(String method){
        this.method=method;
    }
    public final String getMethod(){
        return method;
    }
}
