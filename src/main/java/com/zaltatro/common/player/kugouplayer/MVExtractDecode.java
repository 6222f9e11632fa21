/*
 * Checks whether a media file's audio is silent through a native call, refusing early when the
 * library is unavailable.
 */
package com.zaltatro.common.player.kugouplayer;

/**
 * Decodes the audio track of an MV in the player's native library to tell whether it is silent.
 */
public class MVExtractDecode {

    private final boolean mLoadSuccess;

    public MVExtractDecode() {
        mLoadSuccess = LibraryManager.loadLibrary();
    }

    /**
     * @return 1 when the audio track is silent, 0 when it is not, a negative value when there is
     * no audio track to decode
     */
    public int CheckMVAudioIsMute(String path) {
        // A missing library or a null path gives -1 without calling native code.
        if (!mLoadSuccess || path == null) {
            return -1;
        }
        return native_checkAudioIsMute(path);
    }

    private native int native_checkAudioIsMute(String path);
}
