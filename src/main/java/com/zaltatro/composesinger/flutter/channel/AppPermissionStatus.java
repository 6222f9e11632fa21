/*
 * Permission states, each holding a fixed integer code that getAppPermissionStatus returns: 0 to 3
 * in declaration order.
 */
package com.zaltatro.composesinger.flutter.channel;

/**
 * @Description: App权限状态
 **/
public enum AppPermissionStatus {
    notDetermined(0),
    enabled(1),
    disabled(2),
    unknown(3);

    private final int appPermissionStatus;

    AppPermissionStatus(int appPermissionStatus) {
        this.appPermissionStatus = appPermissionStatus;
    }

    public final int getAppPermissionStatus() {
        return appPermissionStatus;
    }
}
