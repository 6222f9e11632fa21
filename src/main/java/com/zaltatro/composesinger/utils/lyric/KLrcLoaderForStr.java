/*
 * Turns a list of LrcEntry lines into a LyricData for karaoke-style display. The static loadKrc
 * sizes every per-line array to the entry count, stores them on the data object, then fills them
 * through the arrays its getters return. Each line's trimmed text is split into one-character
 * words. The instance fields play no part in that path.
 */
package com.zaltatro.composesinger.utils.lyric;

import com.zaltatro.framework.lyric.LyricData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KLrcLoaderForStr {

    private String[][] words;

    private long[][] wordBeginTime;
    private long[][] wordDelayTime;
    private long[] rowBeginTime;
    private long[] rowDelayTime;
    private String[][] transliterationWords;
    private String[][] translateWords;

    private HashMap<String, String> headers;
    private List<String> allLines = new ArrayList<String>();

    /**
     * Each row's start is its entry's time. An empty list gives zero-length arrays.
     */
    public static LyricData loadKrc(List<LrcEntry> lrcEntries) {
        LyricData data = new LyricData();
        data.setStartTimes(new long[lrcEntries.size()]);
        data.setDurations(new long[lrcEntries.size()]);
        data.setWords(new String[lrcEntries.size()][]);
        data.setWordStartTimes(new long[lrcEntries.size()][]);
        data.setWordDurations(new long[lrcEntries.size()][]);

        long[] durations = data.getDurations();
        long[] starts = data.getStartTimes();
        String[][] words = data.getWords();
        long[][] starts2 = data.getWordStartTimes();
        long[][] durations2 = data.getWordDurations();
        for (int i = 0; i < lrcEntries.size(); ++i) {
            LrcEntry lrcEntry = lrcEntries.get(i);
            starts[i] = lrcEntry.getTime();
            String text = lrcEntry.getText().trim();

            //歌词字数
            words[i] = new String[text.length()];
            // One word per char, so "你好 " trims to "你好" and gives two words.
            for (int j = 0; j < text.length(); ++j)
                words[i][j] = String.valueOf(text.charAt(j));

            //每个字的开始时间及持续时间
            starts2[i] = new long[words[i].length];
            durations2[i] = new long[words[i].length];

            // Every row gets the same 500 duration, whatever its text length.
            durations[i] = 500;
        }
        return data;
    }

}
