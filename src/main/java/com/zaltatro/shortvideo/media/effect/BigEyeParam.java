/*
 * Single public float, default 0, with a toString for logging.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 大眼强度
 */
public class BigEyeParam extends BaseParam {
    public float range = 0;

    @Override
    public String toString() {
        return "BigEyeParam{" + "range=" + range + "}";
    }
}
