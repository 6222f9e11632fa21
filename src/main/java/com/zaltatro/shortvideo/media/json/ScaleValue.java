/*
 * Samples a scale keyframe map through Layer.valueAt and converts the first component from percent
 * to a factor.
 */
package com.zaltatro.shortvideo.media.json;

import java.util.TreeMap;

/**
 * 图层缩放的关键帧（json 中为百分比，取横向值，100 为原大小）
 */
public class ScaleValue {
    public static class ScaleValueInternal {
        public float scaleParam;
    }

    private final TreeMap<Integer, double[]> mFrames;

    public ScaleValue(TreeMap<Integer, double[]> frames) {
        mFrames = frames;
    }

    public ScaleValueInternal getScaleValueInternal(int frame) {
        double[] value = Layer.valueAt(mFrames, frame);
        if (value == null || value.length < 1) {
            return null;
        }
        ScaleValueInternal internal = new ScaleValueInternal();
        // Only index 0 is used, so [50, 80] gives 0.5; null comes back when no keyframe exists.
        internal.scaleParam = (float) (value[0] / 100.0);
        return internal;
    }
}
