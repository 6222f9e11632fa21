/*
 * A point on the joined timeline mapped to its source clip, with a second position while inside a
 * transition overlap.
 */
package com.zaltatro.shortvideo.media.player.common;

/**
 * 合成时间轴上的一点对应到源视频：所在视频序号、该视频内的时间，
 * 以及处在转场重叠区时下一个视频内的时间（不在转场中为 -1），单位微秒
 */
public class TransitionPts {
    public int videoIndex = 0;
    public long currentPtsUs = 0;
    /**
     * -1 outside an overlap; otherwise the time within clip videoIndex + 1.
     */
    public long nextPtsUs = -1;

    @Override
    public String toString() {
        return "TransitionPts{videoIndex=" + videoIndex + ", currentPtsUs=" + currentPtsUs + ", nextPtsUs=" + nextPtsUs + "}";
    }
}
