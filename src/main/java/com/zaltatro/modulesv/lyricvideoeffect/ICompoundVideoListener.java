/*
 * Callbacks for one compound job: progress reported per step while it runs, then either success or
 * a failure message.
 */
package com.zaltatro.modulesv.lyricvideoeffect;

/**
 * Told how the making of a lyric video goes.
 */
public interface ICompoundVideoListener {

    void onSuccess();

    void onFail(String msg);

    /**
     * @param type     the step: 0 the audio, 1 the video
     * @param progress its progress in percent
     */
    void updateProgress(int type, int progress);
}
