/*
 * Maps a playback position in seconds to the lyric line showing at that moment and its animation
 * stage and progress, using the timing arrays of the MagicTextParam given to setMagicTextParam.
 * getParam scans lines in order and returns a TextParam or null, checkLine tracks the last index
 * so callers can spot a line change, and the text getters read the same lyrics array. Every method
 * but getAlignment and getAnchorX needs the param set first. The GL texture id lives from genTex
 * until destroyTex, with -1 meaning none.
 */
package com.zaltatro.shortvideo.media.api.effect;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class MagicTextConverter {
    private static final String TAG = "MagicTextConverter";
    private MagicTextParam mMagicTextParam;
    public static final int STAGE_ENTER = 0;
    public static final int STAGE_NORMAL = 1;
    public static final int STAGE_EXIT = 2;
    /**
     * Starts at -1, so the first checkLine call with any other index reports a new line.
     */
    private int mLineIndex = -1;
    private int texId = -1;

    public void setMagicTextParam(MagicTextParam magicTextParam) {
        mMagicTextParam = magicTextParam;
    }

    /**
     * Stores the index and reports whether it differs from the previous call's, so calling twice
     * with 3 gives true, then false.
     */
    public boolean checkLine(int index) {
        boolean isNewLine = index != mLineIndex;
        mLineIndex = index;
        return isNewLine;
    }

    /**
     * Concatenates the words of one line with no separator.
     */
    public String getLineString(int index) {
        StringBuilder sb = new StringBuilder();
        String[] arr = mMagicTextParam.lyrics[index];
        for (String s : arr) {
            sb.append(s);
        }
        return sb.toString();
    }

    public int getLyricsLength(int index) {
        return mMagicTextParam.lyrics[index].length;
    }

    public String[] getLyrics(int index) {
        return mMagicTextParam.lyrics[index];
    }

    // returns null when no line covers the given position
    public TextParam getParam(float position) {
        // Lines are checked in index order and the first covering line wins; durationSec, enterSec
        // and exitSec must be at least as long as startSec. Example: start 2, duration 4, enter 1,
        // exit 1 gives end 6; position 2.5 is ENTER with progress 0.5, 4 is NORMAL, 5.5 is EXIT
        // with progress 0.5, and 2 or 6 match nothing because both bounds are exclusive.
        for (int index = 0; index < mMagicTextParam.startSec.length; index++) {
            float end = mMagicTextParam.startSec[index] + mMagicTextParam.durationSec[index];
            if (mMagicTextParam.startSec[index] < position && position < end) {
                float progress = 0;
                int stage;
                // A zero enterSec never matches here because position is already past start, so it
                // cannot divide by zero; zero exitSec likewise never passes the check below.
                if (position < mMagicTextParam.startSec[index] + mMagicTextParam.enterSec[index]) {
                    stage = STAGE_ENTER;
                    progress = (position - mMagicTextParam.startSec[index]) / mMagicTextParam.enterSec[index];
                    return new TextParam(index, mMagicTextParam.animType, stage, progress);
                }

                if (position > end - mMagicTextParam.exitSec[index]) {
                    stage = STAGE_EXIT;
                    progress = (position - (end - mMagicTextParam.exitSec[index]))
                            / mMagicTextParam.exitSec[index];
                    return new TextParam(index, mMagicTextParam.animType, stage, progress);
                }
                // Progress stays 0 in the normal stage.
                stage = STAGE_NORMAL;

                return new TextParam(index, mMagicTextParam.animType, stage, progress);
            }
        }
        return null;
    }

    public void genTex() {
        texId = OpenGlUtils.createTexture();
    }

    public int getTexId() {
        return texId;
    }

    public void destroyTex() {
        // The -1 check stops a second call from deleting the texture again.
        if(texId != -1){
            OpenGlUtils.deleteTexture(texId);
            texId = -1;
        }
    }

    public int getAlignment(){
        if(mMagicTextParam == null){
            return MagicTextParam.ALIGNMENT.ALIGNMENT_LEFT;
        }
        return mMagicTextParam.alignment;
    }
    public float getAnchorX(){
        if(mMagicTextParam == null){
            return 0;
        }
        return mMagicTextParam.anchorX;
    }
}
