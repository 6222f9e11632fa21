/*
 * Holds a native stream handle as a long, which stays 0 until setStreamPtr is called.
 */
package com.zaltatro.common.player.kgplayer;

/**
 * A data source given to the player as the handle of a native stream.
 */
public class PlayStream {

    private long mStreamPtr;

    public void setStreamPtr(long streamPtr) {
        mStreamPtr = streamPtr;
    }

    public long getStreamPtr() {
        return mStreamPtr;
    }
}
