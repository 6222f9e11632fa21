/*
 * Provides static lookups and edits over a LyricData, whose parallel arrays are indexed by line:
 * line start times, line durations, word texts, per-word start offsets and durations, and optional
 * translations and romanizations. Most methods map a millisecond time to a line index, or a line
 * to its start or end, and cope with arrays of unequal length by using the shortest one or
 * skipping rows. cutPartLyric widens its end through getEndTimeWithDeltaByEndTime, which chains
 * getEndTimeRowIndex and getEndTimeWithDelta, then slices every array and rebases start times.
 * adjustLyricData drops leading non-lyric lines found by checkBefore40s, isPreduleLine and
 * checkLyricInValid.
 */
package com.zaltatro.composesinger.utils;

import android.util.Log;

import com.zaltatro.datacollect.util.LogUtil;
import com.zaltatro.framework.lyric.LyricData;

import java.util.Arrays;
import java.util.regex.Pattern;

public class LyricDataUtil {

    private static final String TAG = "LyricDataUtil";

    /**
     * Returns null when there are no start times, the input object itself for a full-range
     * request, a copy sliced to the lines between lyricStartTime and the widened end, or an
     * unsliced copy when no valid line range is found.
     */
    public static LyricData cutPartLyric(LyricData inLyricData, long lyricStartTime, long lyricEndTime, long songMinTime) {
        long lyricEndTime2 = getEndTimeWithDeltaByEndTime(inLyricData, lyricEndTime);//用下一句开始的时间进行偏移处理

        if (inLyricData == null || inLyricData.getStartTimes() == null || inLyricData.getStartTimes().length == 0) {
            return null;
        }

        // This path returns the caller's own object, so later changes to the result also change
        // the input.
        if (lyricStartTime == 0 && lyricEndTime2 == Integer.MAX_VALUE) {
            return inLyricData;
        }

        //为了防止部分字段没有，这里直接clone一个当前lyricData为目标lyricData
        LyricData lyricDataTmp = LyricData.copy(inLyricData);

        long[] strS = inLyricData.getStartTimes();
        long[] strD = inLyricData.getDurations();
        boolean foundFirst = false;
        boolean foundLast = false;
        int firstIndex = 0;
        int lastIndex = 0;

        int linesize = strS.length;

        for (int i = 0; i < linesize; i++) {
            long lrc_beg = strS[i];
            long lrc_dur = strD[i];

            long lrc_beg_n = i < linesize - 1 ? strS[i + 1] : 0;



            //找出第一句
            if (!foundFirst) {
                // Even after this, the test below can still move firstIndex to the first line whose
                // end passes the start time.
                if (lyricStartTime == 0) {
                    foundFirst = true;
                    firstIndex = 0;
                }
                // This picks the first line still sounding at lyricStartTime or starting after it;
                // e.g. lines ending at 3000 and 7000 with a start of 5000 give index 1.
                if (lyricStartTime < lrc_beg + lrc_dur) {
                    firstIndex = i;
                    foundFirst = true;
                }
            }

            //找出最后一句
            if (!foundLast) {
                if (lyricEndTime2 == Integer.MAX_VALUE) {
                    lastIndex = linesize - 1;
                    foundLast = true;
                }
                // The last line is the first one whose start the widened end passes and whose span
                // or following gap the end lands in. A widened end of 0 passes no non-negative
                // start, so the cut runs to the final line.
                if (lyricEndTime2 > lrc_beg) {
                    if (lyricEndTime2 <= lrc_beg + lrc_dur || lyricEndTime2 <= lrc_beg_n) {
                        lastIndex = i;
                        foundLast = true;
                    }
                }
                // If nothing matched by the last line, the cut ends at the last line.
                if (i == linesize - 1) {
                    lastIndex = linesize - 1;
                    foundLast = true;
                }
            }

            if (foundFirst && foundLast) {
                break;
            }
        }

        // A start after every line's end leaves foundFirst false, so the LyricData.copy result is
        // returned without slicing or time shift.
        if (foundFirst && foundLast && firstIndex <= lastIndex) {
            boolean hasTrans = inLyricData.getTranslations() != null;
            boolean hasRoman = inLyricData.getRomanizations() != null;
            int size = lastIndex - firstIndex + 1;
            long[] startTimes_a = new long[size];
            long[] durations_a = new long[size];
            long[][] wordStartTimes_a = new long[size][];
            long[][] wordDurations_a = new long[size][];
            String[][] words_a = new String[size][];
            // The five arrays must reach lastIndex or arraycopy throws; for the 2-D arrays only
            // row references are copied, so the result shares per-line arrays with the input.
            System.arraycopy(inLyricData.getStartTimes(), firstIndex, startTimes_a, 0, size);
            System.arraycopy(inLyricData.getDurations(), firstIndex, durations_a, 0, size);
            System.arraycopy(inLyricData.getWords(), firstIndex, words_a, 0, size);
            System.arraycopy(inLyricData.getWordStartTimes(), firstIndex, wordStartTimes_a, 0, size);
            System.arraycopy(inLyricData.getWordDurations(), firstIndex, wordDurations_a, 0, size);

            for (int i = 0; i < size; i++) {//调整时间，移动时间轴
                // E.g. a line at 62000 with lyricStartTime 60000 becomes 7000. Durations and word
                // starts are kept as they are, since elsewhere in this class word starts are added
                // to their line's start.
                startTimes_a[i] = startTimes_a[i] - lyricStartTime + 5000;
            }
            lyricDataTmp.setStartTimes(startTimes_a);
            lyricDataTmp.setDurations(durations_a);
            lyricDataTmp.setWords(words_a);
            lyricDataTmp.setWordStartTimes(wordStartTimes_a);
            lyricDataTmp.setWordDurations(wordDurations_a);
            if (hasTrans) {
                String[][] translations_a = new String[size][];
                System.arraycopy(inLyricData.getTranslations(), firstIndex, translations_a, 0, size);
                lyricDataTmp.setTranslations(translations_a);
            }
            if (hasRoman) {
                String[][] romanizations_a = new String[size][];
                System.arraycopy(inLyricData.getRomanizations(), firstIndex, romanizations_a, 0, size);
                lyricDataTmp.setRomanizations(romanizations_a);
            }
        }
        // Logs each result line at error level, reading starts and durations by word index, so
        // those arrays must be at least as long as the words array.
        for(int j= 0 ;j<lyricDataTmp.getWords().length;j++){
            Log.e("Row_Begin", "Row_Begin: "+lyricDataTmp.getStartTimes()[j]+" Row_Delay: "+lyricDataTmp.getDurations()[j]+" Word: "+Arrays.toString(lyricDataTmp.getWords()[j]));
        }
        return lyricDataTmp;
    }

    /**
     * When the start array is longer than the words array, getRowEndTime returns the next start
     * time rather than start plus duration.
     */
    public static long getLastLineEndTime(LyricData lyricData) {
        // With zero lines, row -1 is passed, which the bounds check rejects.
        return getRowEndTime(lyricData, getMaxLine(lyricData) - 1);
    }

    /**
     * Gaps count toward the line before them: starts {1000, 4000} with durations {2000, 1500} give
     * 4000 for row 0 and 5500 for row 1. Bad rows or missing arrays give 0.
     */
    public static long getRowEndTime(LyricData lyricData, int row) {
        if (lyricData == null || lyricData.getWords() == null ||
                lyricData.getStartTimes() == null || lyricData.getDurations() == null || row < 0
                || row >= lyricData.getDurations().length || row >= lyricData.getStartTimes().length) {
            return 0;
        } else {
            long[] startTimes = lyricData.getStartTimes();
            long[] durations = lyricData.getDurations();
            return row < startTimes.length - 1 ? startTimes[row + 1] : (startTimes[row] + durations[row]);
        }
    }

    public static int getMaxLine(LyricData lyricData) {

        if (lyricData == null || lyricData.getWords() == null || lyricData.getStartTimes() == null || lyricData.getDurations() == null) {
            return 0;
        }
        int linecountfix = lyricData.getWords().length;
        linecountfix = Math.min(linecountfix, lyricData.getStartTimes().length);
        linecountfix = Math.min(linecountfix, lyricData.getDurations().length);

        return linecountfix;
    }

    /**
     * Integer.MAX_VALUE, which cutPartLyric reads as no end limit, is returned for a negative row,
     * a row at or past the last index of any of the three arrays, or missing data.
     */
    public static long getEndTimeWithDelta(LyricData lyricData, int row) {
        long endTimeWithoutDelta = Integer.MAX_VALUE;

        if (row < 0 || lyricData == null || lyricData.getWords() == null
                || lyricData.getWords().length <= row + 1 || lyricData.getStartTimes() == null
                || lyricData.getStartTimes().length <= row + 1 || lyricData.getDurations() == null
                || lyricData.getDurations().length <= row + 1) {
            return endTimeWithoutDelta;
        }

        long[] strS = lyricData.getStartTimes();
        long[] strD = lyricData.getDurations();

        int linecountfix = lyricData.getWords().length;
        linecountfix = Math.min(linecountfix, strS.length);
        linecountfix = Math.min(linecountfix, strD.length);

        endTimeWithoutDelta = strS[row] + strD[row];
        if (row < linecountfix - 1) {//判是否到最后一句
            long start_next = 0;
            if (row + 1 < strS.length) {//判断存取数据安全
                start_next = strS[row + 1];
            }
            // Only a positive gap widens the end; e.g. end 3000 and next start 4001 give 3000 +
            // 1001 / 2 = 3500, with integer division dropping the odd millisecond.
            if (start_next > endTimeWithoutDelta) {//加上提前偏移的delta
                long delta_dc = start_next - endTimeWithoutDelta;
                endTimeWithoutDelta = endTimeWithoutDelta + delta_dc / 2;
            }
        }

        return endTimeWithoutDelta;
    }

    /**
     * Returns the first row that starts before the time and whose span or following gap reaches
     * it; times at or before the first start give 0, and times past the last line give its index.
     * E.g. starts {1000, 4000} with durations {2000, 1000}: 3800 gives 0 and 5500 gives 1.
     */
    public static int getEndTimeRowIndex(LyricData lyricData, long end_time_witout_delta) {

        int row = 0;

        long[] strS = null;
        long[] strD = null;

        if (lyricData == null || lyricData.getWords() == null ||
                lyricData.getWords().length <= 0 || lyricData.getStartTimes() == null
                || lyricData.getStartTimes().length <= 0 || lyricData.getDurations() == null
                || lyricData.getDurations().length <= 0) {
            return row;
        }

        strS = lyricData.getStartTimes();
        strD = lyricData.getDurations();
        int linecount = lyricData.getWords().length;
        int linecount_s = strS.length;
        int linecount_d = strD.length;

        for (int i = 0; i < linecount; i++) {
            long lrc_beg = i < linecount_s ? strS[i] : 0;
            long lrc_dur = i < linecount_d ? strD[i] : 0;

            long lrc_beg_n = i < linecount_s - 1 ? strS[i + 1] : 0;


            if (end_time_witout_delta > lrc_beg) {
                if (end_time_witout_delta <= lrc_beg + lrc_dur || end_time_witout_delta <= lrc_beg_n) {
                    row = i;
                    return row;
                }
                if (i == linecount - 1) {
                    row = i;
                    return row;
                }
            }
        }

        return row;
    }

    /**
     * A zero result makes cutPartLyric run the cut to the last line.
     */
    public static long getEndTimeWithDeltaByEndTime(LyricData lyricData, long end_time) {
        if (end_time <= 0 || lyricData == null) {
            return 0;
        }
        return getEndTimeWithDelta(lyricData, getEndTimeRowIndex(lyricData, end_time));
    }

    /**
     * 根据行结束时间获取该行的开始时间
     */
    private static long getEndRowBeginTime(LyricData lyricData, long end_time_witout_lastlinedelay) {

        if (lyricData == null || lyricData.getStartTimes() == null ||
                lyricData.getStartTimes().length == 0 || lyricData.getDurations() == null
                || lyricData.getDurations().length == 0) {
            return Integer.MAX_VALUE;
        }

        long[] strS = lyricData.getStartTimes();
        long[] strD = lyricData.getDurations();

        // Needs an exact match of start plus duration, so a time inside a line gives
        // Integer.MAX_VALUE. The duration array must be at least as long as the start array.
        for (int i = 0; i < strS.length; i++) {
            if ((strS[i] + strD[i]) == end_time_witout_lastlinedelay) {
                return strS[i];
            }
        }

        return Integer.MAX_VALUE;
    }

    /**
     * 获取当前毫秒下歌词显示的范围（断句时参考获取行号，处理最后一句的时间尤其是断句点的时间）
     *
     * @param lrcRowRect    输出当前行的结束时间和开始时间
     * @param segmentIntent 输出下一行的开始时间和时长
     */
    public static int getLyricRowIndex(LyricData lyricData, long millis, long[] lrcRowRect, long[] segmentIntent, long lyricEnd) {

        long[] startTimes = lyricData.getStartTimes();
        long[] durations = lyricData.getDurations();
        int strSlen = startTimes.length;
        int strDlen = durations.length;
        int wordStartSize = lyricData.getWordStartTimes().length;

        // lyricData and its start, duration and word-start arrays must be non-null. A row matches
        // when millis is inside its span or before a positive next start, so any time before the
        // first line also gives row 0 when the second line starts after 0; 0 is also the no-match
        // result.
        for (int i = 0; i < strSlen; i++) {
            long rowStartTime = startTimes[i];
            long nextRowStartTime = 0;
            long rowdelay = strDlen > i ? durations[i] : 0;
            long rowEndTime = startTimes[i] + rowdelay;
            long nextRowDelay = 0;

            if (i + 1 < strSlen) {
                // 下一行的歌曲开始时间
                nextRowStartTime = startTimes[i + 1];
                if (i + 1 < durations.length) {
                    nextRowDelay = durations[i + 1];
                } else if (durations.length > 0) {
                    nextRowDelay = durations[durations.length - 1];
                }
            }

            // Rewritten on each pass, so on return it holds the row after the returned one, or
            // zeros when that row is last or nothing matched.
            if (segmentIntent != null) {
                segmentIntent[0] = nextRowStartTime;
                if (segmentIntent.length > 1) {
                    segmentIntent[1] = nextRowDelay;//往后推一行
                }
            }
            // E.g. starts {1000, 4000} with durations {2000, 1000} and millis 3500: outside row
            // 0's span but before 4000, so row 0 is returned with lrcRowRect {3000, 1000}.
            if (millis >= rowStartTime && millis <= rowEndTime || (nextRowStartTime > 0 && millis < nextRowStartTime)) {//找到了当前曲词行

                if (lrcRowRect != null) {
                    if (lrcRowRect.length > 0) {
                        lrcRowRect[0] = rowEndTime;//赋值歌词行的结束时间
                    }
                    if (lrcRowRect.length > 1) {
                        lrcRowRect[1] = rowStartTime;//赋值歌词行的开始时间
                    }
                }
                return i;
            } else if (millis > rowStartTime && rowdelay == 0 && i >= wordStartSize) {
                //如果当前歌词行的时间超过某一行的时间且当前行的时长为0时
                return i;
            }
        }
        return 0;
    }

    /**
     * True once recordTime reaches the start of the last line's final word, which is the line
     * start plus that word's offset, e.g. 180000 + 2500 = 182500. The last line comes from the
     * words array, and missing or empty word-start data gives false.
     */
    public static boolean isCompleteRecord(LyricData lyricData, long recordTime) {
        if (lyricData == null || lyricData.getWords() == null || lyricData.getWords().length <= 0) {
            return false;
        }
        // 查询有多少行，得到最后整行的结束时间
        int endRow = lyricData.getWords().length - 1;
        long[] strS = lyricData.getStartTimes();
        long[][] wordBeginTime = lyricData.getWordStartTimes();

        if (wordBeginTime == null || wordBeginTime.length <= endRow) {
            //歌词字的开始时间比歌词行少，跳出歌词
            LogUtil.log("LyricDataUtil", "isCompleteRecord wordBeginTime error");
            return false;
        }
        long[] everyWordBeginTime = wordBeginTime[endRow];
        //会出现空行
        if (everyWordBeginTime == null || everyWordBeginTime.length == 0) {
            return false;
        }
        long lastWordBeginTime = everyWordBeginTime[everyWordBeginTime.length - 1];
        if (strS.length <= endRow) {
            return false;
        }
        long totalTime = strS[endRow] + lastWordBeginTime;
        if (recordTime >= totalTime) {
            return true;
        }
        return false;
    }

    /**
     * 根据行号获取歌词行起始时间
     */
    public static long getRowBeginTimeAndEndTime(LyricData lyricData, int endTime) {

        if (lyricData == null || lyricData.getStartTimes() == null ||
                lyricData.getStartTimes().length == 0 || lyricData.getDurations() == null
                || lyricData.getDurations().length == 0) {
            return 0;
        }

        long[] strS = lyricData.getStartTimes();

        // The int parameter is compared with line indices, so this returns that line's start time,
        // or 0 when it is out of range or data is missing.
        for (int i = 0; i < strS.length; i++) {
            if (i == endTime) {
                return strS[i];
            }
        }

        return 0;
    }

    /**
     * Returns the row whose inclusive span or following gap holds the time, else -1. E.g. starts
     * {1000, 4000} with durations {2000, 1000}: 3500 gives 0 and 5001 gives -1. Rows lacking a
     * duration are skipped.
     */
    public static int getRowIndexByTime(LyricData lyricData, long endTime) {
        if (lyricData == null || lyricData.getStartTimes() == null ||
                lyricData.getStartTimes().length == 0 || lyricData.getDurations() == null
                || lyricData.getDurations().length == 0) {
            return -1;
        }

        long[] strS = lyricData.getStartTimes();
        long[] strD = lyricData.getDurations();

        for (int i = 0; i < strS.length; i++) {

            if (i >= strD.length) {
                continue;
            }

            if (strS[i] <= endTime && endTime <= strS[i] + strD[i]) {
                return i;
            } else if (strS[i] <= endTime && i < strS.length - 1 && strS[i + 1] > endTime) {
                return i;
            }

        }

        return -1;
    }

    /**
     * Runs the same search as getRowIndexByTime with an exclusive span end and returns the start
     * time, or 0; a time exactly at a line's end still maps to that line when the next line starts
     * later.
     */
    public static long getRowBeginTime(LyricData lyricData, long endTime) {
        if (lyricData == null || lyricData.getStartTimes() == null ||
                lyricData.getStartTimes().length == 0 || lyricData.getDurations() == null
                || lyricData.getDurations().length == 0) {
            return 0;
        }

        long[] strS = lyricData.getStartTimes();
        long[] strD = lyricData.getDurations();

        for (int i = 0; i < strS.length; i++) {

            if (i >= strD.length) {
                continue;
            }

            if (strS[i] <= endTime && endTime < strS[i] + strD[i]) {
                return strS[i];
            } else if (strS[i] <= endTime && i < strS.length - 1 && strS[i + 1] > endTime) {
                return strS[i];
            }

        }

        return 0;
    }

    /**
     * 获取歌词最后一行的结束时间
     */
    public static long getLyricRealEndTime(LyricData lyricData) {
        if (lyricData == null || lyricData.getStartTimes() == null ||
                lyricData.getStartTimes().length == 0 || lyricData.getDurations() == null
                || lyricData.getDurations().length == 0) {
            return 0;
        }

        long[] strS = lyricData.getStartTimes();
        long[] strD = lyricData.getDurations();
        long[][] wordBeginTime = lyricData.getWordStartTimes();
        int linecount = strS.length;
        int linecount_s = strD.length;
        // A null word-start array does not limit the line count.
        int linecount_d = wordBeginTime != null ? wordBeginTime.length : linecount;

        // lastLine is clamped to 0, so an empty word-start array still yields the first line's
        // end; e.g. starts {1000, 4000} with durations {2000, 1500} give 5500.
        int minline = Math.min(linecount, linecount_s);
        minline = Math.min(minline, linecount_d);

        int lastLine = Math.max(minline - 1, 0);
        return strS[lastLine] + strD[lastLine];
    }

    /**
     * 从后往前找到40秒内最后一个匹配关键词或时长为0的行，删除该行及之前的所有行
     */
    public static LyricData adjustLyricData(LyricData rawLyricData) {
        long[] startTimes = rawLyricData.getStartTimes();
        long[] durations = rawLyricData.getDurations();
        long[][] wordsStartTime = rawLyricData.getWordStartTimes();
        long[][] wordsDurations = rawLyricData.getWordDurations();
        String[][] translations = rawLyricData.getTranslations();
        String[][] romanizations = rawLyricData.getRomanizations();
        String[][] words = rawLyricData.getWords();

        // 1、检查一首歌收尾规则，去除非歌词
        int markIndex = -1;
        if (null == words || words.length == 0 || null == startTimes || startTimes.length == 0
                || null == durations || durations.length == 0) {
            return rawLyricData;
        }

        // 寻找第一行匹配间奏的规则，其他默认不处理
        for (int row = words.length - 1; row >= 0; row--) {
            String[] rowWords = words[row];
            if (checkBefore40s(row, rawLyricData) && (isPreduleLine(rowWords) || checkLyricInValid(row, durations))) {
                markIndex = row;
                break;
            }
        }
        LogUtil.log("lyricDataUtil", "markIndex:" + markIndex);
        if (markIndex == -1) {
            return rawLyricData;
        } else {
            long[] startTimesNew = null;
            long[] durationsNew = null;
            long[][] wordsStartTimeNew = null;
            long[][] wordsDurationsNew = null;
            String[][] translationsNew = null;
            String[][] romanizationsNew = null;
            String[][] wordsNew = null;
            // Each array is cut on its own, with its start clamped to its length so a shorter
            // array becomes empty instead of throwing; any exception returns the input unchanged.
            int endIndex = markIndex + 1;
            try {
                if (null != startTimes) {
                    int start = Math.min(endIndex, startTimes.length);
                    startTimesNew = Arrays.copyOfRange(startTimes, start, startTimes.length);
                }
                if (null != durations) {
                    int start = Math.min(endIndex, durations.length);
                    durationsNew = Arrays.copyOfRange(durations, start, durations.length);
                }
                if (null != wordsStartTime) {
                    int start = Math.min(endIndex, wordsStartTime.length);
                    wordsStartTimeNew = Arrays.copyOfRange(wordsStartTime, start, wordsStartTime.length);
                }
                if (null != wordsDurations) {
                    int start = Math.min(endIndex, wordsDurations.length);
                    wordsDurationsNew = Arrays.copyOfRange(wordsDurations, start, wordsDurations.length);
                }
                if (null != translations) {
                    int start = Math.min(endIndex, translations.length);
                    translationsNew = Arrays.copyOfRange(translations, start, translations.length);
                }
                if (null != romanizations) {
                    int start = Math.min(endIndex, romanizations.length);
                    romanizationsNew = Arrays.copyOfRange(romanizations, start, romanizations.length);
                }
                if (null != words) {
                    int start = Math.min(endIndex, words.length);
                    wordsNew = Arrays.copyOfRange(words, start, words.length);
                }
                // Only these seven arrays are set on a fresh LyricData; no other field is copied
                // from the input, unlike LyricData.copy in cutPartLyric.
                LyricData resultData = new LyricData();
                resultData.setStartTimes(startTimesNew);
                resultData.setDurations(durationsNew);
                resultData.setWordStartTimes(wordsStartTimeNew);
                resultData.setWordDurations(wordsDurationsNew);
                resultData.setTranslations(translationsNew);
                resultData.setRomanizations(romanizationsNew);
                resultData.setWords(wordsNew);
                return resultData;
            } catch (Exception e) {
                return rawLyricData;
            }
        }
    }

    //在40s之前匹配到了便完成删除处理
    private static boolean checkBefore40s(int row, LyricData rawLyricData) {
        long[] startTimes = rawLyricData.getStartTimes();
        if (row >= startTimes.length) {
            return false;
        }
        return startTimes[row] <= 40 * 1000;
    }

    /**
     * matches() needs the whole joined line to be any text, a keyword, any text, an ASCII or
     * full-width colon, then at least one more character. Matching is case-sensitive, and the
     * lookahead stops 混 from counting when 唱 follows it.
     */
    private static Pattern pattern = Pattern.compile("[\\S\\s]*(和声|伴唱|合音|和音|詞|词|曲|编|混(?!唱)|监|笛|箫|琴|album|arragement|artist|background|bass|drum|engineer|flute|guitar|harmony|Instrument|Mandolin|rap|isrc|keyboad|medley|mix|pgm|piano|produc|program|publish|sax|singer|writer|string|synthesize|sythn|title|trumpet|vocal|宣传|宣发|推广|顾问|封面|剪辑|鸣谢|出品|企划|营销|发行|出品|制作|统筹|字幕|策划|秀导|海报|摄影|mv合成|影视|母带|录音|后期|画师|调教|音响师|美工|题字|助理|乐务|经理|嘉宾|歌手|演奏|艺人|原唱|演唱|主唱|女声独唱|童声合唱|女声合唱|配唱|配器师|合唱团|乐团|乐队|合声|歌曲语言|所属语言|语言类别|首席|唤醒师|歌姬|领舞|编舞|伴舞|舞蹈|舞团|原调|中阮|吉他|吉它|鼓|贝司|贝斯|键盘|器乐|弦琴|二胡|三弦|弦乐|古筝|琵琶|管乐|木管|铜管|管子|管弦|低音管|双簧管|黑管|单簧管|克拉管|大号|长号|小号|圆号|柔音号|萨克斯|打击|小打|时长|歌名|专辑|群号|企鹅号|uc号|短号|版权|qq|唱吧|酷狗|公众号|地址|上传|共享|krc|lrc|lyric|http|OP)[\\S\\s]*[:：][\\S\\s]+");
    /**
     * Either phrase anywhere in a line marks it, with no colon needed.
     */
    private static String[] FILTER_WORD = {"未经许可", "不得翻唱"};

    /**
     * 判断是否为包含关键词的非歌词行（正则匹配或包含过滤词）
     *
     * @param rowWords 当前行的歌词
     */
    public static boolean isPreduleLine(String[] rowWords) {
        // rowWords must be non-null. Joining without separators lets a keyword or colon that is
        // split across words still match.
        StringBuilder wordBuilder = new StringBuilder();
        // 把所有词拼起来比较
        for (int row = 0; row < rowWords.length; row++) {
            wordBuilder.append(rowWords[row]);
        }
        if (pattern.matcher(wordBuilder).matches()) {
            return true;
        }
        for (String word : FILTER_WORD) {
            if (wordBuilder.indexOf(word) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为无效歌词，即该行时长为0
     */
    public static boolean checkLyricInValid(int rowIndex, long[] durations) {
        if (null == durations) {
            return false;
        }
        // A row past the array's end gives false rather than throwing.
        return durations.length > rowIndex && durations[rowIndex] == 0;
    }

    /**
     * 把歌词每行的开始时间和结束时间换成一维数组
     */
    public static int[] getLyricTime(LyricData lD) {
        int[] lyricTimeArray = null;
        // Returns null unless the start, duration and word-start arrays are all present and
        // non-empty. The pair count is the shortest of the three; entry 2i holds line i's start
        // and 2i+1 its end, cast to int.
        if (lD != null && lD.getStartTimes() != null && lD.getStartTimes().length != 0 && lD.getDurations() != null && lD.getDurations().length != 0 && lD.getWordStartTimes() != null && lD.getWordStartTimes().length != 0) {
            int size = lD.getStartTimes().length;
            size = Math.min(size, lD.getDurations().length);
            size = Math.min(size, lD.getWordStartTimes().length);
            lyricTimeArray = new int[size * 2];
            long[] startTimes = lD.getStartTimes();
            long[] durations = lD.getDurations();
            long[][] wordStartTimes = lD.getWordStartTimes();
            for (int i = 0; i < size; i++) {
                final int timeIndex = i * 2;
                lyricTimeArray[timeIndex] = (int) startTimes[i];
                lyricTimeArray[timeIndex + 1] = (int) (startTimes[i] + durations[i]);
            }

            int ln = wordStartTimes.length;
            if (ln > 0) {
                long[] wordStartTime = wordStartTimes[ln - 1];
                // These length checks pass only when the word-start array is the shortest or tied,
                // so ln equals size and the override below hits the last pair.
                if (wordStartTime != null && startTimes.length >= ln && durations.length >= ln) {
                    int k = wordStartTime.length;
                    if (k > 1) {
                        // The last end becomes the line start plus the second-to-last word's
                        // offset; e.g. start 200000 with offsets {0, 400, 900, 1500} gives 200900.
                        // A line with one word keeps start plus duration.
                        k = k - 2;
                        long realStartTime = startTimes[wordStartTimes.length - 1] + wordStartTime[k];
                        lyricTimeArray[lyricTimeArray.length - 1] = (int) realStartTime;
                    }
                }
            }
        }
        return lyricTimeArray;
    }
}
