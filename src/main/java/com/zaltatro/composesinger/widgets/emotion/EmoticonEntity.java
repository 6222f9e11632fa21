/*
 * A plain holder with public mutable fields; the panel's delete key is an entity with the delete
 * drawable as eid and null text.
 */
package com.zaltatro.composesinger.widgets.emotion;

/**
 * One emoji of the panel: its drawable (eid) and the text it stands for in a comment, e.g. "[微笑]".
 */
public class EmoticonEntity {
    public int eid;
    public String text;

    public EmoticonEntity(int eid, String text) {
        this.eid = eid;
        this.text = text;
    }
}
