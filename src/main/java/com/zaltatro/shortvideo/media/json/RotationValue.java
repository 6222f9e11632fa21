/*
 * Samples a rotation keyframe map at a frame through Layer.valueAt and exposes the first component
 * as a float.
 */
package com.zaltatro.shortvideo.media.json;

import java.util.TreeMap;

/**
 * 图层旋转（度）的关键帧
 */
public class RotationValue {
    public static class RotationValueInternal {
        public float rotateParam;
    }

    private final TreeMap<Integer, double[]> mFrames;

    public RotationValue(TreeMap<Integer, double[]> frames) {
        mFrames = frames;
    }

    /**
     * Returns null when the map is empty or the sampled array has no element.
     */
    public RotationValueInternal getRotationValueInternal(int frame) {
        double[] value = Layer.valueAt(mFrames, frame);
        if (value == null || value.length < 1) {
            return null;
        }
        RotationValueInternal internal = new RotationValueInternal();
        internal.rotateParam = (float) value[0];
        return internal;
    }
}
