/*
 * Public wrapper that constructs an AudioMix from a source path, a volume and an output path, then
 * forwards setCallback and execute to it; the constructor always sets the field that the null
 * checks guard.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.AudioMix;

/**
 * 音频混合
 */
public class AudioMixApi {
    AudioMix mAudioMix = null;

    public AudioMixApi(String path, float audioVolumn, String outputPath) {
        mAudioMix = new AudioMix(path, audioVolumn, outputPath);
    }

    public void setCallback(IProcessCallback processCallback) {
        if (mAudioMix != null) {
            mAudioMix.setCallback(processCallback);
        }
    }

    public void execute(boolean isAsync) {
        if (mAudioMix != null) {
            mAudioMix.execute(isAsync);
        }
    }
}
