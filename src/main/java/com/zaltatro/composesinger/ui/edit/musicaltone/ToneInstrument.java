/*
 * Names the two sound sources the tone grid can use during playback.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone;

/**
 * What plays the melody while the grid is played back: the piano sounds each tone as the playhead
 * reaches it, the person (singer) mode plays the synthesised song instead.
 */
public enum ToneInstrument {
    PIANO,
    PERSON
}
