/*
 * A tone starts as a single cell: the row/column constructors set start and end to the same cell,
 * and the two-argument one passes index -1.
 */
package com.zaltatro.composesinger.vo.model;

/**
 * One note on the tone grid: the rows and columns it spans, its place in the lyric (index), its
 * word and pinyin, and the sound it plays.
 */
public class MusicalTone {

    public int index;
    public int startRow;
    public int endRow;
    public int startColumn;
    public int endColumn;
    // A placed note sings 啦 until a lyric is written to it.
    public String text = "啦";
    public String pinyin = "la";
    public int soundId;

    /**
     * The index-only constructor leaves rows and columns at 0, so the tone spans cell 0,0 until
     * they are set.
     */
    public MusicalTone(int index) {
        this.index = index;
    }

    public MusicalTone(int row, int column) {
        this(row, column, -1);
    }

    public MusicalTone(int row, int column, int index) {
        this.index = index;
        this.startRow = row;
        this.endRow = row;
        this.startColumn = column;
        this.endColumn = column;
    }
}
