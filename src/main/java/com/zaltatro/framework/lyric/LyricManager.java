/*
 * Process-wide hub that holds the current LyricData and pushes it to every registered view.
 * loadLyric parses a timed text file into LyricData, setLyricData stores and broadcasts it, and
 * refreshPlayTime forwards the play position to views that can sync. A view added after data is
 * set receives it at once, so the order of registering and setting data doesn't matter.
 */
package com.zaltatro.framework.lyric;

import com.zaltatro.framework.lyric2.LyricSyncListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词同步中心：持有当前歌词，把歌词和播放进度下发给所有注册的歌词view
 */
public class LyricManager {

    //KRC行：[行开始,行时长]<字偏移,字时长,0>字<...>字
    private static final Pattern ROW = Pattern.compile("^\\[(\\d+),(\\d+)\\](.*)$");
    /**
     * The third number in each word tag is matched but not kept.
     */
    private static final Pattern WORD = Pattern.compile("<(\\d+),(\\d+),\\d+>([^<]*)");

    /**
     * volatile for the double-checked creation in getInstance.
     */
    private static volatile LyricManager sInstance;

    /**
     * Copy-on-write, so views can register or leave while a broadcast is iterating.
     */
    private final List<LyricListener> mViews = new CopyOnWriteArrayList<>();
    private LyricData mLyricData;

    public static LyricManager getInstance() {
        if (sInstance == null) {
            synchronized (LyricManager.class) {
                if (sInstance == null) {
                    sInstance = new LyricManager();
                }
            }
        }
        return sInstance;
    }

    public static class LyricLoadResult {
        public boolean hasError;
        public LyricData lyricData;
    }

    /**
     * 读取KRC文本文件；读不到或者一行歌词都没有时hasError为true
     */
    public LyricLoadResult loadLyric(String path) {
        // Only start times, durations and per-word timing are filled; translations and
        // romanizations stay null.
        LyricLoadResult result = new LyricLoadResult();
        List<long[]> rows = new ArrayList<>();
        List<String[]> words = new ArrayList<>();
        List<long[]> wordStarts = new ArrayList<>();
        List<long[]> wordDurations = new ArrayList<>();
        // The file is decoded as UTF-8, and the reader is closed even when parsing fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines that don't start with a [start,duration] tag, such as metadata lines, are
                // skipped.
                Matcher row = ROW.matcher(line.trim());
                if (!row.matches()) {
                    continue;
                }
                List<String> w = new ArrayList<>();
                List<Long> ws = new ArrayList<>();
                List<Long> wd = new ArrayList<>();
                Matcher word = WORD.matcher(row.group(3));
                // For example, "[1000,2500]<0,300,0>Hel<300,400,0>lo" gives a row that starts at
                // 1000 and lasts 2500, with "Hel" at offset 0 for 300 and "lo" at offset 300 for
                // 400. A tagged line with no word tags still adds a row, with empty word arrays.
                while (word.find()) {
                    ws.add(Long.parseLong(word.group(1)));
                    wd.add(Long.parseLong(word.group(2)));
                    w.add(word.group(3));
                }
                rows.add(new long[]{Long.parseLong(row.group(1)), Long.parseLong(row.group(2))});
                words.add(w.toArray(new String[0]));
                long[] s = new long[ws.size()];
                long[] d = new long[wd.size()];
                for (int i = 0; i < s.length; i++) {
                    s[i] = ws.get(i);
                    d[i] = wd.get(i);
                }
                wordStarts.add(s);
                wordDurations.add(d);
            }
        } catch (Exception e) {
            // Any read or number error, such as a value too long for a long, discards every row
            // parsed so far.
            result.hasError = true;
            return result;
        }
        // A readable file without one valid row is also an error, so a successful result always
        // has at least one row.
        if (rows.isEmpty()) {
            result.hasError = true;
            return result;
        }
        LyricData data = new LyricData();
        long[] startTimes = new long[rows.size()];
        long[] durations = new long[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            startTimes[i] = rows.get(i)[0];
            durations[i] = rows.get(i)[1];
        }
        data.setStartTimes(startTimes);
        data.setDurations(durations);
        data.setWords(words.toArray(new String[0][]));
        data.setWordStartTimes(wordStarts.toArray(new long[0][]));
        data.setWordDurations(wordDurations.toArray(new long[0][]));
        result.lyricData = data;
        return result;
    }

    public void addLyricView(LyricListener view) {
        // Null and duplicate views are ignored.
        if (view == null || mViews.contains(view)) {
            return;
        }
        mViews.add(view);
        if (mLyricData != null) {
            view.setLyricData(mLyricData);
        }
    }

    public void removeLyricView(LyricListener view) {
        mViews.remove(view);
    }

    public void setLyric(LyricData lyricData) {
        setLyricData(lyricData);
    }

    public void setLyricData(LyricData lyricData) {
        // A null value is passed on as well, so views clear what they show.
        mLyricData = lyricData;
        for (LyricListener view : mViews) {
            view.setLyricData(lyricData);
        }
    }

    public LyricData getLyricData() {
        return mLyricData;
    }

    /**
     * 把播放时间(毫秒)同步给所有歌词view
     */
    public void refreshPlayTime(long playTime) {
        for (LyricListener view : mViews) {
            // Views that implement only LyricListener don't receive the time.
            if (view instanceof LyricSyncListener) {
                ((LyricSyncListener) view).syncLyric2(playTime);
            }
        }
    }

    public void setPosition(int position) {
        // The int position is taken as milliseconds.
        refreshPlayTime(position);
    }

    public void seekTo(int position) {
        refreshPlayTime(position);
    }

    public void release() {
        // Views stay registered, so they will receive the next data that is set.
        mLyricData = null;
        for (LyricListener view : mViews) {
            view.release();
        }
    }
}
