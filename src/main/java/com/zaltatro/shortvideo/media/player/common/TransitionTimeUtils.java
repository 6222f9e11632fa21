/*
 * Every conversion builds on offsetUs, which is recomputed from the list on each call. As a
 * result, unityPtsToPts does quadratic work in the clip count. Source times include each clip's
 * mStartTimeS, so a trimmed clip's first frame maps to its start time, not zero.
 */
package com.zaltatro.shortvideo.media.player.common;

import com.zaltatro.shortvideo.media.common.SourceInfo;

import java.util.List;

/**
 * 多段视频合成时间轴（unity pts）与各段源时间的换算。第 i 段在时间轴上从
 * offset(i) = Σ(j<i) (时长j - 转场时长j) 开始，即每段末尾的转场与下一段开头重叠；单位微秒
 */
public class TransitionTimeUtils {

    private static long offsetUs(List<SourceInfo> sourceInfoList, int index) {
        long offset = 0;
        for (int j = 0; j < index && j < sourceInfoList.size(); j++) {
            SourceInfo info = sourceInfoList.get(j);
            // Example: clips of 5 s and 4 s with a 1 s transition on the first put the second clip
            // at 4000000 µs.
            offset += (long) ((info.mDurationS - info.mTransitionDurationS) * 1000000L);
        }
        return offset;
    }

    /**
     * 总时长：各段时长之和减去各段之间的转场重叠（最后一段的转场不计）
     */
    public static long getTotalDurationUs(List<SourceInfo> sourceInfoList) {
        if (sourceInfoList == null || sourceInfoList.isEmpty()) {
            return 0;
        }
        int last = sourceInfoList.size() - 1;
        // With the example above, the total is 4000000 + 4000000 = 8000000 µs.
        return offsetUs(sourceInfoList, last) + (long) (sourceInfoList.get(last).mDurationS * 1000000L);
    }

    /**
     * 第 index 段内的源时间换算为时间轴时间
     */
    public static long ptsToUnityPts(long ptsUs, List<SourceInfo> sourceInfoList, int index) {
        if (sourceInfoList == null || index < 0 || index >= sourceInfoList.size()) {
            // A null list or an out-of-range index returns the time unchanged.
            return ptsUs;
        }
        // Example: ptsUs 3000000 in clip 1 trimmed from 2 s, at offset 4000000, gives 5000000.
        return offsetUs(sourceInfoList, index) + ptsUs - (long) (sourceInfoList.get(index).mStartTimeS * 1000000L);
    }

    /**
     * 时间轴时间换算为所在段与段内时间；超出总时长时落在最后一段
     */
    public static TransitionPts unityPtsToPts(long unityPtsUs, List<SourceInfo> sourceInfoList) {
        if (sourceInfoList == null || sourceInfoList.isEmpty()) {
            return null;
        }
        int index = sourceInfoList.size() - 1;
        for (int i = 0; i < sourceInfoList.size(); i++) {
            // The first clip whose end lies after the time wins, so inside an overlap the earlier
            // clip is the current one.
            if (unityPtsUs < offsetUs(sourceInfoList, i) + (long) (sourceInfoList.get(i).mDurationS * 1000000L)) {
                index = i;
                break;
            }
        }
        TransitionPts transitionPts = new TransitionPts();
        transitionPts.videoIndex = index;
        transitionPts.currentPtsUs = unityPtsUs - offsetUs(sourceInfoList, index)
                + (long) (sourceInfoList.get(index).mStartTimeS * 1000000L);
        // Example: 4500000 with the clips above gives index 0, current 4500000, and next 500000
        // plus clip 1's start time.
        if (index + 1 < sourceInfoList.size() && unityPtsUs >= offsetUs(sourceInfoList, index + 1)) {
            transitionPts.nextPtsUs = unityPtsUs - offsetUs(sourceInfoList, index + 1)
                    + (long) (sourceInfoList.get(index + 1).mStartTimeS * 1000000L);
        }
        return transitionPts;
    }
}
