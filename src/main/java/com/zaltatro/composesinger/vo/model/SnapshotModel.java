/*
 * Has public mutable fields only. Every new snapshot starts with its own empty lists and map and
 * its own placeholder tone of index -1, while currentMusicalTone starts null.
 */
package com.zaltatro.composesinger.vo.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The state of the tone grid at one step of editing: scroll and cell size, the tapped cell, the
 * tones, the placeholder of the next tone and the highlighted cells.
 */
public class SnapshotModel {

    public int startPixelX;
    public int startPixelY;
    public int currentWidth;
    public int currentHeight;
    public int currentTapRow;
    public int currentTapColumn;
    public int width;
    public int height;
    public MusicalTone currentMusicalTone;
    public MusicalTone nextMusicalTone = new MusicalTone(-1);
    public boolean isLongPress;
    public boolean doubleClick;
    public List<MusicalTone> musicalTones = new ArrayList<>();
    public List<TonicModel> tonicModels = new ArrayList<>();
    /**
     * Keys are boxed Integers; get on a missing key returns null, not false.
     */
    public HashMap<Integer, Boolean> inTonicMap = new HashMap<>();
}
