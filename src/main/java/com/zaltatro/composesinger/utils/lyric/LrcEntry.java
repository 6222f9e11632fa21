/*
 * parseLrc makes one LrcEntry per time tag, so a line with two tags gives two entries with the
 * same text. compareTo orders entries by start time alone, so Collections.sort puts them in play
 * order. Each time is in milliseconds, built from the tag's minute, second and optional fraction.
 */
package com.zaltatro.composesinger.utils.lyric;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一句LRC歌词：开始时间(毫秒)和文字
 */
public class LrcEntry implements Comparable<LrcEntry> {

    //[mm:ss] [mm:ss.xx] [mm:ss.xxx]
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private final long time;
    private final String text;

    public LrcEntry(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    @Override
    public int compareTo(LrcEntry entry) {
        return Long.compare(time, entry.time);
    }

    /**
     * 解析LRC文本，一行可以带多个时间标签，没有时间标签的行(如[ti:]等标签)跳过，结果按时间排序
     */
    public static List<LrcEntry> parseLrc(String lrcText) {
        if (TextUtils.isEmpty(lrcText)) {
            // Empty or null input gives null rather than an empty list.
            return null;
        }
        List<LrcEntry> entryList = new ArrayList<>();
        for (String line : lrcText.split("\\r?\\n")) {
            Matcher matcher = TIME_TAG.matcher(line.trim());
            List<Long> times = new ArrayList<>();
            int end = 0;
            // A tag counts only when it starts where the previous one ended, beginning at the
            // line's start: [00:01.50][00:10]Hi gives 1500 ms and 10000 ms, both with the text Hi,
            // and a tag later in the line stays part of the text.
            while (matcher.find() && matcher.start() == end) {
                long min = Long.parseLong(matcher.group(1));
                long sec = Long.parseLong(matcher.group(2));
                String fraction = matcher.group(3);
                long mil = 0;
                if (fraction != null) {
                    mil = Long.parseLong(fraction);
                    // 两位是百分之一秒，一位是十分之一秒
                    mil = fraction.length() == 2 ? mil * 10 : fraction.length() == 1 ? mil * 100 : mil;
                }
                times.add(min * 60000 + sec * 1000 + mil);
                end = matcher.end();
            }
            // A line with no leading tag leaves times empty and adds no entry.
            String text = line.trim().substring(end);
            for (Long time : times) {
                entryList.add(new LrcEntry(time, text));
            }
        }
        // Collections.sort is stable, so entries at equal times keep their order in the text.
        Collections.sort(entryList);
        return entryList;
    }
}
