/*
 * Turns two keyframe maps into the blur parameters for one frame. Radius and angle are sampled
 * separately through Layer.valueAt, and the radius alone decides whether any result exists.
 */
package com.zaltatro.shortvideo.media.json;

import java.util.TreeMap;

/**
 * 图层高斯模糊的关键帧：模糊半径与方向角
 */
public class GuassValue {
    public static class GuassValueInternal {
        public float blurRadiusParam;
        public float gaussAngleParam;
    }

    private final TreeMap<Integer, double[]> mRadiusFrames;
    private final TreeMap<Integer, double[]> mAngleFrames;

    public GuassValue(TreeMap<Integer, double[]> radiusFrames, TreeMap<Integer, double[]> angleFrames) {
        mRadiusFrames = radiusFrames;
        mAngleFrames = angleFrames;
    }

    /**
     * Returns null when the radius map yields nothing. A missing angle falls back to 0, so
     * radius-only data gives angle 0.
     */
    public GuassValueInternal getGuassValueInternal(int frame) {
        double[] radius = Layer.valueAt(mRadiusFrames, frame);
        if (radius == null || radius.length < 1) {
            return null;
        }
        GuassValueInternal internal = new GuassValueInternal();
        internal.blurRadiusParam = (float) radius[0];
        double[] angle = Layer.valueAt(mAngleFrames, frame);
        internal.gaussAngleParam = angle == null || angle.length < 1 ? 0 : (float) angle[0];
        return internal;
    }
}
