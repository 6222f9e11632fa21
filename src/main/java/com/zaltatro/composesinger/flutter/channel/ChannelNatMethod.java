/*
 * Maps each native UI action Flutter can call, such as toasts, loading indicators and messages, to
 * its channel method name.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum ChannelNatMethod {
    TOAST("toast"),
    SHOW_LOADING("showLoading"),
    HIDE_LOADING("hideLoading"),
    SHOW_MESSAGE("showMessage");
    
    private final String method;

    ChannelNatMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return this.method;
    }
}
