/*
 * Plain data carrier for a tracker request; UrlRequestor reads hash and quality from it.
 */
package com.zaltatro.composesinger.utils.player.protocol;

public class TrackerInfo {
    // 对应的文件hash，比如是128的hash，就填128的hash，高品质hashHigh，无损hashSuper
    public String hash;
    /**
     * 对应音质档次, 0为未设置音质请求
     */
    public int quality;
    public long mixId;
    public String ext;
}
