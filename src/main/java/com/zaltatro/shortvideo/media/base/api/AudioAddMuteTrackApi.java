/*
 * Public wrapper that builds an AudioAddMuteTrack for an input and an output video path and
 * forwards setCallback and execute to it. Set the callback before execute, because the task
 * reports only to the callback it holds when it runs.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.AudioAddMuteTrack;

/**
 * 视频加静音音轨操作
 */
public class AudioAddMuteTrackApi {
    AudioAddMuteTrack mAudioAddMuteTrack = null;

    public AudioAddMuteTrackApi(String inVideoFile, String outVideoFile) {
        mAudioAddMuteTrack = new AudioAddMuteTrack(inVideoFile, outVideoFile);
    }

    public void setCallback(IProcessCallback processCallback) {
        if (mAudioAddMuteTrack != null) {
            mAudioAddMuteTrack.setCallback(processCallback);
        }
    }

    public void execute(boolean isAsync) {
        if (mAudioAddMuteTrack != null) {
            mAudioAddMuteTrack.execute(isAsync);
        }
    }
}
