/*
 * Public-field holder for a picture motion effect's type, speed and duration, all zero by default,
 * with a toString for logging.
 */
package com.zaltatro.shortvideo.media.api.effect;

/**
 * 图片动效：类型、速度与时长
 */
public class PictureDynamicParamNode {
    public int type = 0;
    public float speed = 0;
    public float duration = 0;

    @Override
    public String toString() {
        return "PictureDynamicParamNode{" + "type=" + type + ", " + "speed=" + speed + ", " + "duration=" + duration + "}";
    }
}
