/*
 * Samples a position keyframe map through Layer.valueAt and splits the first two components into x
 * and y floats.
 */
package com.zaltatro.shortvideo.media.json;

import java.util.TreeMap;

/**
 * 图层位置（像素，画布左上角为原点）的关键帧
 */
public class TranslateValue {
    public static class TranslateValueInternal {
        public float translateXParam;
        public float translateYParam;
    }

    private final TreeMap<Integer, double[]> mFrames;

    public TranslateValue(TreeMap<Integer, double[]> frames) {
        mFrames = frames;
    }

    public TranslateValueInternal getTranslateValueInternal(int frame) {
        double[] value = Layer.valueAt(mFrames, frame);
        // Two components are required, so a scalar-derived one-element value yields null rather
        // than a partial position. Any components after the second are ignored.
        if (value == null || value.length < 2) {
            return null;
        }
        TranslateValueInternal internal = new TranslateValueInternal();
        internal.translateXParam = (float) value[0];
        internal.translateYParam = (float) value[1];
        return internal;
    }
}
