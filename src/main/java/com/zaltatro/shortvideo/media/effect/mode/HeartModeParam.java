/*
 * Parameters for the heart mode effect: target surface size, image paths and the two phase
 * durations in seconds, plus a copy method and a field dump.
 */
package com.zaltatro.shortvideo.media.effect.mode;

import com.zaltatro.shortvideo.media.effect.BaseParam;
import java.util.ArrayList;
import java.util.List;

/**
 * 心动模式：图片列表，先停留 firstDuration 秒再滑动 secondDuration 秒
 */
public class HeartModeParam extends BaseParam {
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    public List<String> imgPathList = null;
    public float firstDuration = 2.0f;
    public float secondDuration = 1.0f;

    public void copyValueFrom(HeartModeParam src) {
        if (src == null) {
            return;
        }
        surfaceWidth = src.surfaceWidth;
        surfaceHeight = src.surfaceHeight;
        // Copies into a new ArrayList, so adding or removing paths on the source later leaves this
        // list unchanged; null stays null.
        imgPathList = src.imgPathList == null ? null : new ArrayList<>(src.imgPathList);
        firstDuration = src.firstDuration;
        secondDuration = src.secondDuration;
    }

    @Override
    public String toString() {
        return "HeartModeParam{" + "surfaceWidth=" + surfaceWidth + ", " + "surfaceHeight=" + surfaceHeight + ", " + "imgPathList=" + imgPathList + ", " + "firstDuration=" + firstDuration + ", " + "secondDuration=" + secondDuration + "}";
    }
}
