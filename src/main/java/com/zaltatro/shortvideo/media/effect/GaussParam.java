/*
 * Holds a blur radius, sigma and step; copyValueFrom copies all three from another instance and
 * ignores null, and toString lists them for logging.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 高斯模糊：半径、sigma 与步长
 */
public class GaussParam extends BaseParam {
    public float mBlurRadius = 0;
    public float mSigma = 0;
    public float mStep = 0;

    public void copyValueFrom(GaussParam src) {
        if (src == null) {
            return;
        }
        mBlurRadius = src.mBlurRadius;
        mSigma = src.mSigma;
        mStep = src.mStep;
    }

    @Override
    public String toString() {
        return "GaussParam{" + "mBlurRadius=" + mBlurRadius + ", " + "mSigma=" + mSigma + ", " + "mStep=" + mStep + "}";
    }
}
