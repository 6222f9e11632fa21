/*
 * Checks the rules the tone grid rests on. A single-voice ToneRules filled by PolyphonyRules
 * offers, from each step, only the steps within four of it, clipped to 0..8. Filled for polyphony,
 * it opens all nine steps from step 0. UndoRedoLinkedList walks back and forth through the history
 * and drops its redo branch when a new entry is put.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltatro.composesinger.vo.model.UndoRedoLinkedList;

import org.junit.Test;

/**
 * The rules the tone grid rests on: how far a melody may leap, and the edit history behind undo
 * and redo.
 */
public class ToneRulesTest {

    @Test
    public void melodyLeapsAtMostAFifthUnlessPolyphonic() {
        ToneRules single = new ToneRules();
        PolyphonyRules.fillToneRules(single);
        assertEquals("[0, 1, 2, 3, 4]", single.next(0).toString());
        // From step 8 the range 4..8 shows the clipping at the top, just as 0..4 did at the bottom
        // from step 0.
        assertEquals("[4, 5, 6, 7, 8]", single.next(8).toString());
        ToneRules poly = new ToneRules();
        PolyphonyRules.fillPolyphonyRules(poly);
        assertEquals(9, poly.next(0).size());
    }

    @Test
    public void undoRedoWalksTheHistoryAndANewEditDropsTheRedoBranch() {
        UndoRedoLinkedList<String> history = new UndoRedoLinkedList<>("loaded");
        assertTrue(history.isLeftBound());
        history.put("tone 1");
        history.put("tone 2");
        assertEquals("tone 1", history.undo());
        assertEquals("loaded", history.undo());
        // An undo past the initial entry gives null and stays on "loaded", which is why the next
        // redo gives "tone 1".
        assertNull(history.undo());
        assertEquals("tone 1", history.redo());
        // Putting after an undo discards "tone 2", so the new entry is the last one and redo has
        // nothing to return.
        history.put("tone 1 moved");
        assertTrue(history.isRightBound());
        assertNull(history.redo());
        assertFalse(history.isLeftBound());
        assertEquals("tone 1 moved", history.getCurrentData());
    }
}
