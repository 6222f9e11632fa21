package com.zaltatro.shortvideo.media.api.effect;

/**
 * Parallel arrays: index i of words, startTimes and endTimes describe the same lyric line.
 */
public class LyricAnalysisParam {
    public String[][] words = null;// segmented lyric lines
    public long[] startTimes = null;// start time array
    public long[] endTimes = null;// end time array
};
