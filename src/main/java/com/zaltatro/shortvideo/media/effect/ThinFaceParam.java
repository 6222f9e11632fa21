/*
 * Holds the face-thinning strength, zero by default and shown by toString.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 瘦脸强度
 */
public class ThinFaceParam extends BaseParam {
    public float range = 0;

    @Override
    public String toString() {
        return "ThinFaceParam{" + "range=" + range + "}";
    }
}
