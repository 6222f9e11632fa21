/*
 * Holds a list of picture animation entries, each with a type, a speed and a duration. The list
 * starts empty, and toString prints every entry through the entry's own toString.
 */
package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片动效列表
 */
public class UnityPictureDynamicParam extends BaseParam {
    public static class UnityPictureDynamicInternalParam {
        public int type = 0;
        public float speed = 0;
        public float duration = 0;

        @Override
        public String toString() {
            return "UnityPictureDynamicInternalParam{" + "type=" + type + ", " + "speed=" + speed + ", " + "duration=" + duration + "}";
        }
    }

    public List<UnityPictureDynamicInternalParam> mUnityPictureDynamicInternalParamList = new ArrayList<UnityPictureDynamicInternalParam>();

    @Override
    public String toString() {
        return "UnityPictureDynamicParam{" + "mUnityPictureDynamicInternalParamList=" + mUnityPictureDynamicInternalParamList + "}";
    }
}
