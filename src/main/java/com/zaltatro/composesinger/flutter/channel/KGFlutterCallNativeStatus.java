/*
 * Gives the two outcomes of a native call the integer codes sent back to Flutter: 0 for success
 * and 1 for fail.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum KGFlutterCallNativeStatus {
    success(0),
    fail(1);
    
    private final int flutterNativeStatus;

    KGFlutterCallNativeStatus(int flutterNativeStatus) {
        this.flutterNativeStatus = flutterNativeStatus;
    }

    public final int getFlutterNativeStatus() {
        return this.flutterNativeStatus;
    }
}
