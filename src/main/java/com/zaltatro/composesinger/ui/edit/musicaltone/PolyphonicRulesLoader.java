/*
 * Builds, once per process, a word-to-readings dictionary from a fixed table of lyric words, which
 * the Pinyin library reads through mapping() when it segments text. The table is parsed in the
 * private constructor, and every caller shares the one instance that getInstance creates.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.HashMap;
import java.util.Map;

/**
 * Readings of polyphonic characters (多音字) in common lyric words, for Pinyin's word
 * segmentation: without them each character takes its most frequent reading.
 */
public final class PolyphonicRulesLoader extends PinyinMapDict {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile PolyphonicRulesLoader instance;

    /**
     * Each entry is a word, one space, then one upper-case reading per character, separated by
     * spaces.
     */
    private static final String[] RULES = {
            "长大 ZHANG DA", "成长 CHENG ZHANG", "长城 CHANG CHENG", "长久 CHANG JIU",
            "音乐 YIN YUE", "快乐 KUAI LE", "欢乐 HUAN LE", "睡觉 SHUI JIAO", "觉得 JUE DE",
            "还是 HAI SHI", "还有 HAI YOU", "还给 HUAN GEI", "了解 LIAO JIE", "重要 ZHONG YAO",
            "重来 CHONG LAI", "重逢 CHONG FENG", "银行 YIN HANG", "行走 XING ZOU", "头发 TOU FA",
            "便宜 PIAN YI", "朝阳 ZHAO YANG", "朝着 CHAO ZHE", "背影 BEI YING", "相思 XIANG SI",
            "模样 MU YANG", "只有 ZHI YOU", "一只 YI ZHI", "得到 DE DAO", "都是 DOU SHI",
            "首都 SHOU DU", "喜欢 XI HUAN", "地方 DI FANG", "天地 TIAN DI", "为了 WEI LE",
            "因为 YIN WEI", "好像 HAO XIANG", "爱好 AI HAO", "落叶 LUO YE", "数学 SHU XUE"
    };

    private final Map<String, String[]> mapping = new HashMap<>();

    private PolyphonicRulesLoader() {
        for (String rule : RULES) {
            // Splits at the first space, so "长大 ZHANG DA" maps 长大 to {ZHANG, DA}; an entry with no
            // space would throw here.
            int space = rule.indexOf(' ');
            mapping.put(rule.substring(0, space), rule.substring(space + 1).split(" "));
        }
    }

    public static PolyphonicRulesLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (PolyphonicRulesLoader.class) {
                if (instance == null) {
                    instance = new PolyphonicRulesLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return mapping;
    }
}
