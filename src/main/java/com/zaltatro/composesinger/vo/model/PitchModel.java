/*
 * Serializable note record. Start time and duration are fixed at construction, while ID, text,
 * pinyin and pitch are set afterwards, and any field never set stays 0 or null.
 */
package com.zaltatro.composesinger.vo.model;

import java.io.Serializable;

/**
 * One note sent for synthesis: start time and duration in milliseconds, its word, pinyin and
 * pitch (MIDI number).
 */
public class PitchModel implements Serializable {

    /**
     * The constructor does not set ID, so until setID is called every note has ID 0 and it cannot
     * tell notes apart.
     */
    private int ID;
    private int startTime;
    private int duration;
    private String pinyin;
    private String text;
    private int pitch;

    public PitchModel(int startTime, int duration) {
        this.startTime = startTime;
        this.duration = duration;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }
}
