/*
 * Root of filter parameter objects; its toString prints only the runtime class's simple name, and
 * subclasses override it with their fields.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 滤镜参数的基类
 */
public class BaseParam {

    public BaseParam() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
