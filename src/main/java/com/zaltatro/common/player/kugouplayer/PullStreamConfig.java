/*
 * Pull-stream settings held as public fields with defaults, such as bgTimeOut 20000 and
 * pingInterval 5000.
 */
package com.zaltatro.common.player.kugouplayer;

public class PullStreamConfig {

    public PreloadInfo[] preloadInfo = null;
    public int bgTimeOut = 20000;
    public int pingInterval = 5000;
    public boolean autoLowRateSwitch = true;
    public int slowRatio = 70;
    public int showThreshold = 3000;
    public int life = 0;
}
