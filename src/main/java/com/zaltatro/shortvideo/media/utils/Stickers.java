/*
 * Getter-only bean whose indexs holds frame ranges within the sequence. Keys absent from the json
 * leave the strings and the list null and the numbers 0, and a cycleNum of 0 is neither special
 * value.
 */
package com.zaltatro.shortvideo.media.utils;

import java.util.List;

/**
 * 模板贴纸序列：文件名为 baseName + 序号 + type，count 张，cycleNum 为循环次数（-1 一直循环，-2 停在最后一帧）
 */
public class Stickers {
    private String baseName;
    private String type;
    private int count;
    private int cycleNum;
    private List<Indexs> indexs;

    public String getBaseName() {
        return baseName;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public List<Indexs> getIndexs() {
        return indexs;
    }
}
