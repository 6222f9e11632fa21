/*
 * Converts between grid positions, scale degrees and pitches for the tone editor, and keeps the
 * grid's highlighted cells in step with the melody and chord rules. applyRange reads the chord and
 * the previous tone to decide which cells of a column range a new tone may take, and records them
 * in the shared displayedFlags, which isRowAvailable then reads. Other methods look up tones under
 * a cell, follow the playhead during playback, sound rows through SoundPlayer and lift the grid
 * above the keyboard.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone;

import android.animation.ValueAnimator;

import com.github.promeg.pinyinhelper.Pinyin;
import com.zaltatro.composesinger.ui.edit.musicaltone.gesture.MusicalToneState;
import com.zaltatro.composesinger.ui.edit.sound.SoundPlayer;
import com.zaltatro.composesinger.vo.model.ChordModel;
import com.zaltatro.composesinger.vo.model.MusicalTone;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Grid arithmetic of the tone editor, on the shared MusicalToneState. Tones count their columns
 * from 1; column bounds and highlighted cells count them from 0, so the cell of 0-based column c
 * is the tone column c + 1. A row stands for the scale degree initialColumn - row (the base row is
 * the leading tone below the tonic, degree 0).
 */
public class ToneCalculator {

    /**
     * Height of the soft keyboard in pixels, set by the screen that hosts the grid; the row being
     * typed into is lifted above it.
     */
    public static int keyboardHeight = 0;

    /**
     * Semitones above the root for degrees 1 to 7 of a major scale.
     */
    private static final int[] MAJOR_SCALE = {0, 2, 4, 5, 7, 9, 11};

    /**
     * One lower-case syllable: an optional initial, a final from the list, an optional tone number
     * 1 to 5, anchored at both ends; "zhang3" and "lve" match, "Zhang" does not.
     */
    private static final Pattern PINYIN = Pattern.compile(
            "^(zh|ch|sh|[bpmfdtnlgkhjqxrzcsyw])?(iang|iong|uang|ang|eng|ing|ong|uan|ian|iao|uai|ai|ei|ao|ou|an|en|in|un|vn|ia|ie|iu|ua|uo|ui|ue|ve|er|a|o|e|i|u|v)[1-5]?$");

    private final MusicalToneState state;

    /**
     * Tone list index last reported by getSelectedIndex, or -1 when the playhead is over no tone;
     * it keeps a tone from being reported twice.
     */
    private int lastPlayedIndex = -1;

    public ToneCalculator(MusicalToneState state) {
        this.state = state;
    }

    /**
     * Columns of one section item, whose value is a note length (1 whole, 2 half, 4 quarter, 8
     * eighth); ten times a length is a rest of that length and gives a negative count. With note
     * 8 (eighth-note columns), 4 gives 2 and 80 gives -1.
     */
    public static int toColumns(int item, int noteValue) {
        // A rest is ten times a length: with note 8, 10 (a whole rest) gives -8. Item 0 throws,
        // and a length shorter than a column gives 0 by integer division.
        if (item >= 10 && item % 10 == 0) {
            return -(noteValue / (item / 10));
        }
        return noteValue / item;
    }

    /**
     * LRC time tag of a position in milliseconds: 61230 gives [01:01.23].
     */
    public static String formatTime(int millis) {
        // Hundredths are truncated, so 1239 gives [00:01.23].
        return String.format(Locale.US, "[%02d:%02d.%02d]", millis / 60000, millis / 1000 % 60, millis % 1000 / 10);
    }

    /**
     * MIDI pitch of a scale degree of the major scale on root (degree 1): degree 0 is the leading
     * tone below, 8 the root an octave up. toPitch(60, 5) gives 67.
     */
    public static int toPitch(int root, int degree) {
        int step = degree - 1;
        // floorMod and floorDiv carry degree 0 into the octave below: step -1 takes interval 11
        // and -12, so toPitch(60, 0) is 59; degree 8 gives 60 + 0 + 12 = 72.
        return root + MAJOR_SCALE[Math.floorMod(step, 7)] + 12 * Math.floorDiv(step, 7);
    }

    private static int cellKey(int row, int column) {
        // The row goes in the high bits and the column in the low 16, so keys stay distinct for
        // columns 0 to 65535.
        return (row << 16) ^ column;
    }

    private int degreeOf(int row) {
        // Rows grow downward as degrees grow upward, so row = initialColumn - degree as well.
        return state.initialColumn - row;
    }

    /**
     * Index of the first column bound at or after the column; a tone ending on a bound gives the
     * index of that bound, whose column starts the next segment.
     */
    public int findGroupIndex(int column) {
        for (int i = 0; i < state.columnBounds.size(); i++) {
            if (state.columnBounds.get(i) >= column) {
                return i;
            }
        }
        // Past the last bound it falls back to the last index; an empty list gives -1.
        return state.columnBounds.size() - 1;
    }

    /**
     * Degrees of the chord that sounds from the 0-based column on: the chord of the last group
     * starting at or before it. Without chords every degree of the range is a chord degree.
     */
    private Set<Integer> chordDegrees(int column) {
        Set<Integer> degrees = new TreeSet<>();
        ChordModel chord = null;
        int chordStart = -1;
        if (state.chordModelsMap != null) {
            for (Map.Entry<Integer, ChordModel> entry : state.chordModelsMap.entrySet()) {
                // Keeps the largest start at or before the column, whatever order the map iterates
                // in.
                if (entry.getKey() <= column && entry.getKey() > chordStart) {
                    chordStart = entry.getKey();
                    chord = entry.getValue();
                }
            }
        }
        if (chord == null) {
            for (int d = PolyphonyRules.LOWEST_DEGREE; d <= PolyphonyRules.HIGHEST_DEGREE; d++) {
                degrees.add(d);
            }
        } else {
            for (Integer d : chord.chords) {
                degrees.add(d);
            }
        }
        return degrees;
    }

    /**
     * Degrees a tone starting at the 0-based column may take after a tone of prevDegree: the chord
     * degrees the melody rules allow; when the rules allow none of them, the chord degrees.
     */
    private Set<Integer> allowedDegrees(int column, Integer prevDegree) {
        Set<Integer> chord = chordDegrees(column);
        if (prevDegree == null || state.options == null) {
            return chord;
        }
        Set<Integer> allowed = new TreeSet<>(chord);
        // Chord {1, 3, 5} after degree 8, with rules allowing 4 to 8, leaves {5}; after degree 0,
        // with rules allowing 0 to 4, it leaves {1, 3}.
        allowed.retainAll(state.options.next(prevDegree));
        // Falling back to the chord keeps the chord's cells highlighted when the rules and the
        // chord share nothing.
        return allowed.isEmpty() ? chord : allowed;
    }

    /**
     * Degree of the last tone ending before the 0-based column, or null when none does.
     */
    private Integer previousDegree(int column) {
        MusicalTone previous = null;
        for (MusicalTone tone : state.tones) {
            // endColumn is 1-based, so a tone ending in tone column 4 counts as before 0-based
            // column 4; on equal ends the earlier tone in the list wins.
            if (tone.endColumn <= column && (previous == null || tone.endColumn > previous.endColumn)) {
                previous = tone;
            }
        }
        return previous == null ? null : degreeOf(previous.startRow);
    }

    /**
     * Highlights the cells of 0-based columns start to end - 1 where the next tone may go. A
     * temporary range (the placeholder, before any tone follows) shows the chord degrees only.
     */
    public void applyRange(int start, int end, boolean isTmp) {
        markRange(start, end, allowedDegrees(start, isTmp ? null : previousDegree(start)));
    }

    /**
     * With polyphony: free ranges show the chord degrees whatever tone comes before.
     */
    public void applyRange(int start, int end, boolean free, boolean isTmp) {
        applyRange(start, end, free || isTmp);
    }

    private void markRange(int start, int end, Set<Integer> degrees) {
        for (int column = start; column < end; column++) {
            for (int d = PolyphonyRules.LOWEST_DEGREE; d <= PolyphonyRules.HIGHEST_DEGREE; d++) {
                // Clearing all nine degrees first drops cells left from an earlier call, so the
                // column shows only the new set.
                state.displayedFlags.remove(cellKey(state.initialColumn - d, column));
            }
            for (Integer d : degrees) {
                state.displayedFlags.put(cellKey(state.initialColumn - d, column), true);
            }
        }
    }

    /**
     * Whether a tone may be placed in the row at the 0-based column (the cell is highlighted).
     */
    public boolean isRowAvailable(int row, int column) {
        // An absent key counts as not available.
        return Boolean.TRUE.equals(state.displayedFlags.get(cellKey(row, column)));
    }

    /**
     * Row for the tone that follows a tone moved to degree, when the next group starts at the
     * 0-based column groupStart: the tone keeps nextDegree if the rules allow it after the moved
     * tone, else it takes the nearest allowed degree (the lower one on a tie).
     */
    public int adjustRow(int groupStart, int degree, int nextDegree) {
        int best = nextDegree;
        int bestDistance = Integer.MAX_VALUE;
        // The set iterates in ascending order and only a strictly smaller distance wins, so a tie
        // keeps the lower degree: nextDegree 6 with {3, 5, 7} gives 5. An empty set keeps
        // nextDegree.
        for (Integer d : allowedDegrees(groupStart, degree)) {
            int distance = Math.abs(d - nextDegree);
            if (distance < bestDistance) {
                best = d;
                bestDistance = distance;
            }
        }
        return state.initialColumn - best;
    }

    /**
     * Whether a tone lies in the row over the (1-based) column.
     */
    public boolean hasTone(int row, int column) {
        for (MusicalTone tone : state.tones) {
            // Both ends are inclusive: a tone over columns 3 to 5 covers column 5.
            if (tone.startRow == row && tone.startColumn <= column && tone.endColumn >= column) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tone in the row over the column; else the tone over the column in any row; else null.
     */
    public MusicalTone getToneAt(int row, int column) {
        MusicalTone inColumn = null;
        for (MusicalTone tone : state.tones) {
            if (tone.startColumn <= column && tone.endColumn >= column) {
                if (tone.startRow == row) {
                    return tone;
                }
                // Only the first tone over the column, in list order, is kept as the fallback.
                if (inColumn == null) {
                    inColumn = tone;
                }
            }
        }
        return inColumn;
    }

    public MusicalTone getTone(int index) {
        if (index < 0 || index >= state.tones.size()) {
            return null;
        }
        return state.tones.get(index);
    }

    /**
     * List index of the tone over the column, or 0 when none is (like the view's lookup).
     */
    public int findToneIndex(int row, int column) {
        for (int i = 0; i < state.tones.size(); i++) {
            if (state.tones.get(i).startColumn <= column && state.tones.get(i).endColumn >= column) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Whether the tone in the row over the column shows on screen.
     */
    public boolean isToneVisible(int row, int column) {
        MusicalTone tone = getToneAt(row, column);
        if (tone == null || tone.startRow != row) {
            return false;
        }
        // Pixel edges of the tone: with columnWidth 50, and scroll and origin at 0, columns 3 to 4
        // span 100 to 200; the tone is visible when this span overlaps 0 to cursorWidth.
        float left = (tone.startColumn - 1) * state.columnWidth - state.scrollOffset + state.originX;
        float right = tone.endColumn * state.columnWidth - state.scrollOffset + state.originX;
        return right > 0 && left < state.cursorWidth;
    }

    /**
     * Renumbers the tones by their place in the list.
     */
    public void refresh() {
        for (int i = 0; i < state.tones.size(); i++) {
            // Keeps each index equal to the tone's list position after the list changes.
            state.tones.get(i).index = i;
        }
    }

    /**
     * Row of the tone the playhead has just reached, once per tone; -1 while it stays on the same
     * tone or is over no tone.
     */
    public int getSelectedIndex() {
        // The playhead column is 1-based: scrollOffset 125 with columnWidth 50 gives 2 + 1 = 3.
        int column = (int) (state.scrollOffset / state.columnWidth) + 1;
        for (int i = 0; i < state.tones.size(); i++) {
            MusicalTone tone = state.tones.get(i);
            if (tone.startColumn <= column && tone.endColumn >= column) {
                if (i == lastPlayedIndex) {
                    return -1;
                }
                lastPlayedIndex = i;
                return tone.startRow;
            }
        }
        // Resetting here lets a tone report again once the playhead has left it for empty space.
        lastPlayedIndex = -1;
        return -1;
    }

    /**
     * Sounds the row on the piano (piano key = MIDI pitch - 20).
     */
    public void playTone(int row) {
        // The root is MIDI 60: degree 1 gives 60 and key 40, and degree 6 gives 69 and key 49
        // (A4).
        SoundPlayer.getInstance().play(toPitch(60, degreeOf(row)) - 20);
    }

    /**
     * Lifts the grid so the selected row stays above the keyboard: the lift runs from the fraction
     * from to the fraction to of what is missing (1 to 0 lifts it fully).
     */
    public void animateView(MusicalToneView view, float from, float to) {
        // Space left below the selected row: viewHeight 1000, row 5 and rowHeight 100 give 400, so
        // a keyboard of 600 needs a lift of 200.
        int offset = state.viewHeight - (state.selectedRow + 1) * state.rowHeight;
        // Computed once before the animation starts, so a later change of keyboardHeight or
        // selectedRow does not alter a running lift.
        final int lift = Math.max(0, keyboardHeight - offset);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            // An animated value of 1 leaves scrollY at 0 and a value of 0 gives the whole lift;
            // enableDraw redraws on each frame.
            state.scrollY = lift * (1 - (float) animation.getAnimatedValue());
            view.enableDraw();
        });
        animator.start();
    }

    /**
     * Whether the text is one pinyin syllable in lower case, with or without a tone number.
     */
    public boolean isPinyin(String text) {
        return text != null && PINYIN.matcher(text).matches();
    }

    public boolean isChinese(String text) {
        // Only a single character counts; longer text gives false.
        return text != null && text.length() == 1 && Pinyin.isChinese(text.charAt(0));
    }
}
