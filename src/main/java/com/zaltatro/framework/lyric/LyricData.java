/*
 * Holds a song's lyrics as parallel arrays indexed by row, with times in milliseconds.
 * LyricManager fills it from a parsed file and views read the arrays back. getEndTimes and
 * getDynamicEndTimes work out end times, and the Parcelable methods pass the data between
 * components. Getters return the stored arrays themselves, so a change made through one is seen by
 * every holder.
 */
package com.zaltatro.framework.lyric;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌词数据：每行的开始时间和时长，每行拆成的字，每个字相对行首的开始时间和时长（毫秒），
 * 以及可选的翻译和罗马音。第i行的所有字段都在下标i上。
 */
public class LyricData implements Parcelable {

    /**
     * Absolute milliseconds from the start of the song.
     */
    private long[] startTimes;//行开始时间
    private long[] durations;//行时长
    private String[][] words;//每行的字
    /**
     * Word start offsets from the start of the row, one inner array per row, each as long as that
     * row's words.
     */
    private long[][] wordStartTimes;//字相对行首的开始时间
    private long[][] wordDurations;//字时长
    /**
     * Optional; null when the source has none.
     */
    private String[][] translations;
    private String[][] romanizations;
    private int lyricType;//歌词类型，3为没有逐字时间的Txt歌词

    public LyricData() {
    }

    /**
     * 复制一份歌词，外层数组是新的，各行的内层数组与原数据共用
     */
    public static LyricData copy(LyricData data) {
        // A null source gives an empty object rather than null.
        LyricData res = new LyricData();
        if (data == null) {
            return res;
        }
        res.startTimes = data.startTimes == null ? null : data.startTimes.clone();
        res.durations = data.durations == null ? null : data.durations.clone();
        res.words = data.words == null ? null : data.words.clone();
        res.wordStartTimes = data.wordStartTimes == null ? null : data.wordStartTimes.clone();
        res.wordDurations = data.wordDurations == null ? null : data.wordDurations.clone();
        res.translations = data.translations == null ? null : data.translations.clone();
        res.romanizations = data.romanizations == null ? null : data.romanizations.clone();
        return res;
    }

    public int getLyricType() {
        return lyricType;
    }

    public long[] getStartTimes() {
        return startTimes;
    }

    public void setStartTimes(long[] startTimes) {
        this.startTimes = startTimes;
    }

    public long[] getDurations() {
        return durations;
    }

    public void setDurations(long[] durations) {
        this.durations = durations;
    }

    /**
     * 每行的结束时间 = 开始时间 + 时长
     */
    public long[] getEndTimes() {
        // The result is sized by startTimes, so startTimes and durations must both be set; a row
        // with no duration ends at its start. For example, starts {1000, 5000} and durations
        // {3000} give {4000, 5000}.
        long[] res = new long[startTimes.length];
        for (int i = 0; i < res.length; i++) {
            res[i] = startTimes[i] + (i < durations.length ? durations[i] : 0);
        }
        return res;
    }

    public String[][] getWords() {
        return words;
    }

    public void setWords(String[][] words) {
        this.words = words;
    }

    public long[][] getWordStartTimes() {
        return wordStartTimes;
    }

    public void setWordStartTimes(long[][] wordStartTimes) {
        this.wordStartTimes = wordStartTimes;
    }

    public long[][] getWordDurations() {
        return wordDurations;
    }

    public void setWordDurations(long[][] wordDurations) {
        this.wordDurations = wordDurations;
    }

    /**
     * 每个字相对行首的结束时间 = 字开始时间 + 字时长
     */
    public long[][] getDynamicEndTimes() {
        // Each word's end offset is its start plus its duration, still relative to the row start:
        // starts {0, 300} and durations {300, 250} give {300, 550}. wordDurations must have the
        // same shape as wordStartTimes.
        long[][] res = new long[wordStartTimes.length][];
        for (int i = 0; i < res.length; i++) {
            res[i] = new long[wordStartTimes[i].length];
            for (int j = 0; j < res[i].length; j++) {
                res[i][j] = wordStartTimes[i][j] + wordDurations[i][j];
            }
        }
        return res;
    }

    public String[][] getTranslations() {
        return translations;
    }

    public void setTranslations(String[][] translations) {
        this.translations = translations;
    }

    public String[][] getRomanizations() {
        return romanizations;
    }

    public void setRomanizations(String[][] romanizations) {
        this.romanizations = romanizations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and createFromParcel reads them back in that same
        // order; changing one side means changing the other.
        dest.writeLongArray(startTimes);
        dest.writeLongArray(durations);
        // Two-dimensional arrays go through Java serialization because Parcel has no writer for
        // them; a null array is written as null.
        dest.writeSerializable(words);
        dest.writeSerializable(wordStartTimes);
        dest.writeSerializable(wordDurations);
        dest.writeSerializable(translations);
        dest.writeSerializable(romanizations);
    }

    public static final Creator<LyricData> CREATOR = new Creator<LyricData>() {
        @Override
        public LyricData createFromParcel(Parcel in) {
            LyricData data = new LyricData();
            data.startTimes = in.createLongArray();
            data.durations = in.createLongArray();
            data.words = (String[][]) in.readSerializable();
            data.wordStartTimes = (long[][]) in.readSerializable();
            data.wordDurations = (long[][]) in.readSerializable();
            data.translations = (String[][]) in.readSerializable();
            data.romanizations = (String[][]) in.readSerializable();
            return data;
        }

        @Override
        public LyricData[] newArray(int size) {
            return new LyricData[size];
        }
    };
}
