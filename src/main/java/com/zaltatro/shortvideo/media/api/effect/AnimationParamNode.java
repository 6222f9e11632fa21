/*
 * Plain data holder for one sticker image: its show window from startTime to endTime, the image
 * path and a source index, plus a toString for logging.
 */
package com.zaltatro.shortvideo.media.api.effect;

/**
 * 一张贴纸图片的显示时间（毫秒）与来源
 */
public class AnimationParamNode {
    public long startTime = 0;
    public long endTime = 0;
    public String path = null;
    public int sourceIndex = 0;

    @Override
    public String toString() {
        return "AnimationParamNode{" + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "path=" + path + ", " + "sourceIndex=" + sourceIndex + "}";
    }
}
