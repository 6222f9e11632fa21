/*
 * Joins several audio files into one by running ffmpeg's concat demuxer over a list file and
 * copying the audio stream without re-encoding. setCallback reports null paths immediately, and
 * executeInternal then skips the command. Otherwise the outcome goes to onSuccess or onFail, on
 * the calling thread or on a background executor.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * 音频文件合并类
 */
public class AudioMerge {
    public static final String TAG = AudioMerge.class.getSimpleName();

    /**
     * Path of the concat list file that ffmpeg reads, not an audio file itself; its entries are
     * joined in the order they are listed.
     */
    private String mInFileList = null;
    private String mOutputAudioPath = null;

    IProcessCallback mProcessCallback = null;

    public AudioMerge(String src, String dst) {
        mInFileList = src;
        mOutputAudioPath = dst;
    }

    private void checkParam() {
        if ((mInFileList == null) || (mOutputAudioPath == null)) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
        }
    }

    public void setCallback(IProcessCallback processCallback) {
        mProcessCallback = processCallback;
        checkParam();
    }

    private void executeInternal() {
        SVLog.i(TAG, "executeInternal start");
        // checkParam has reported null paths already; the command does not run with them.
        if ((mInFileList == null) || (mOutputAudioPath == null)) {
            return;
        }

        StringBuilder ffmpegCmdBuilder = new StringBuilder();

        // -safe 0 lets the list name absolute paths or other entries that the concat demuxer would
        // otherwise reject.
        String inputPrams = "-f concat -safe 0 -i " + "\"" +  mInFileList + "\" ";
        // The output path is quoted, so a path containing spaces stays a single
        // argument.
        String outputPrams = "-acodec copy -y " + "\"" + mOutputAudioPath + "\"";
        // With -acodec copy the inputs are not re-encoded, so the listed files need matching codec
        // settings to join into one stream.
        ffmpegCmdBuilder.append("ffmpeg " + inputPrams + outputPrams);

        String cmd = ffmpegCmdBuilder.toString();

        SVLog.i(TAG, "cmd: " + cmd);

        // A command refused because another one is running returns false and ends in onFail.
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);

        if (isSuccessed) {
            SVLog.i(TAG, "executeInternal isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "executeInternal isFailed:" + isSuccessed);
        }

        // The return after onSuccess keeps onFail from firing too; with no callback, neither
        // fires.
        if (isSuccessed) {
            if (mProcessCallback != null) {
                mProcessCallback.onSuccess();
                return;
            }
        }

        if (mProcessCallback != null) {
            mProcessCallback.onFail();
        }
    }

    public void execute(boolean isAsync) {
        if (!isAsync) {
            executeInternal();
        } else {
            ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    executeInternal();
                }
            });
        }
    }
}
