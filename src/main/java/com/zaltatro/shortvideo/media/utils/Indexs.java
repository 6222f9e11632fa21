/*
 * No setters or constructor: the values arrive only by reflection, as Gson deserialization does.
 */
package com.zaltatro.shortvideo.media.utils;

/**
 * 贴纸序列中的一段帧下标范围（含两端）
 */
public class Indexs {
    private int startIndex;
    private int endIndex;

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
