/*
 * One method switches a debug mode on or off.
 */
package com.ixtatix.star.sdk.debug;

public interface IDebugger {
    void setDebug(boolean enabled);
}
