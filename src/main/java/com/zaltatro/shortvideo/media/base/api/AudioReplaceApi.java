/*
 * Thin wrapper that builds an AudioReplace job from input video, audio file, audio start offset in
 * milliseconds, output path and loop flag. The wrapper forwards setCallback and execute to that
 * job.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.AudioReplace;

/**
 * 视频替换音轨（音频不渐进）
 */
public class AudioReplaceApi {
    AudioReplace mAudioReplace = null;

    public AudioReplaceApi(String inputPath, String audioPath, int audioStartMs, String outputPath, boolean isAudioLoop) {
        // The sixth AudioReplace argument is always false here; callers cannot set it through this
        // class.
        mAudioReplace = new AudioReplace(inputPath, audioPath, audioStartMs, outputPath, isAudioLoop, false);
    }

    public void setCallback(IProcessCallback processCallback) {
        // The constructor always assigns the field, so these null checks only guard the field
        // itself.
        if (mAudioReplace != null) {
            mAudioReplace.setCallback(processCallback);
        }
    }

    public void execute(boolean isAsync) {
        if (mAudioReplace != null) {
            mAudioReplace.execute(isAsync);
        }
    }
}
