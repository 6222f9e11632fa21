/*
 * Result of MagicTextConverter.getParam: line index, shared animation type, stage constant, and
 * progress within the stage.
 */
package com.zaltatro.shortvideo.media.api.effect;

public class TextParam {
    public int lineIndex;
    public int type;
    public int stage;
    public float progress;

    public TextParam(int lineIndex, int type, int stage, float progress) {
        this.lineIndex = lineIndex;
        this.type = type;
        this.stage = stage;
        this.progress = progress;
    }

}
