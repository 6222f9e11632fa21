/*
 * Holds timing and text for animated lyric lines as parallel per-line arrays in seconds plus the
 * words of each line, with one animation type, an alignment and an anchor shared by all lines.
 * copyValueFrom fills this object from another instance.
 */
package com.zaltatro.shortvideo.media.api.effect;

import com.zaltatro.shortvideo.media.effect.BaseParam;

public class MagicTextParam extends BaseParam {
    public int animType;
    public float[] startSec;
    public float[] durationSec;
    public float[] enterSec;
    public float[] exitSec;
    public String[][] lyrics;
    public int alignment = ALIGNMENT.ALIGNMENT_LEFT;
    public float anchorX;

    /**
     * Each array is replaced by a fresh copy only when the source array is non-null and non-empty;
     * otherwise this object keeps its old array. The scalar fields are always overwritten, and a
     * null param changes nothing. Lyrics get a new array per line, but the String objects are
     * shared.
     */
    public void copyValueFrom(MagicTextParam param) {
        if (param != null) {
            int i = 0;
            if (param.lyrics != null && param.lyrics.length > 0) {
                lyrics = new String[param.lyrics.length][];
                for (i = 0; i < param.lyrics.length; i++) {
                    lyrics[i] = param.lyrics[i].clone();
                }
            }
            if (param.startSec != null && param.startSec.length > 0) {
                startSec = new float[param.startSec.length];
                System.arraycopy(param.startSec, 0, startSec, 0, param.startSec.length);
            }
            if (param.durationSec != null && param.durationSec.length > 0) {
                durationSec = new float[param.durationSec.length];
                System.arraycopy(param.durationSec, 0, durationSec, 0, param.durationSec.length);
            }
            if (param.enterSec != null && param.enterSec.length > 0) {
                enterSec = new float[param.enterSec.length];
                System.arraycopy(param.enterSec, 0, enterSec, 0, param.enterSec.length);
            }
            if (param.exitSec != null && param.exitSec.length > 0) {
                exitSec = new float[param.exitSec.length];
                System.arraycopy(param.exitSec, 0, exitSec, 0, param.exitSec.length);
            }
            animType = param.animType;
            alignment = param.alignment;
            anchorX = param.anchorX;
        }
    }

    /**
     * Values stored in alignment; left is the default and the fallback in MagicTextConverter.
     */
    public interface ALIGNMENT {
        int ALIGNMENT_LEFT = 0;
        int ALIGNMENT_CENTER = 1;
        int ALIGNMENT_RIGHT = 2;
    }

}
