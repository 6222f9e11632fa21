/*
 * Splits the first two audio streams of a video into two separate files in one ffmpeg run, copying
 * each stream without re-encoding. Parameters are checked first. The callback then gets onSuccess
 * when the run succeeds and onFail otherwise, on the calling thread or on a background executor
 * depending on execute's argument.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

/* 将视频中不同音轨分开到文件
 * */

public class AudioTrackExtract {
    private static final String TAG = "AudioTrackExtract";

    private String mInputPath = null;//输入视频文件
    /**
     * Receives audio stream 0 of the input.
     */
    private String mOutputPathAcc = null;//第一条轨道的输出文件
    /**
     * Receives audio stream 1 of the input.
     */
    private String mOutputPathOrigin = null;//第二条轨道的输出文件
    private IProcessCallback mProcessCallback = null;

    /**
     * Paths are kept as given; null ones are caught only when execute runs.
     */
    public AudioTrackExtract(String inputPath, String outputPathAcc, String outputPathOrigin) {
        mInputPath = inputPath;
        mOutputPathAcc = outputPathAcc;
        mOutputPathOrigin = outputPathOrigin;

        SVLog.i(TAG, "AudioTrackExtract mInputPath:" + mInputPath +
                " mOutputPathAcc:" + mOutputPathAcc +
                " mOutputPathOrigin:" + mOutputPathOrigin);
    }

    /**
     * Only reports failure. The caller stops before running the command with null paths.
     */
    private void checkParam() {
        if (mInputPath == null || mOutputPathAcc == null || mOutputPathOrigin == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
        }
    }

    public void setCallback(IProcessCallback callback) {
        mProcessCallback = callback;
    }

    /**
     * For null paths, checkParam sends one onFail and this method then returns without running
     * ffmpeg.
     */
    private void executeInternal() {
        SVLog.i(TAG, "AudioTrackExtract executeInternal start");
        checkParam();
        if (mInputPath == null || mOutputPathAcc == null || mOutputPathOrigin == null) {
            return;
        }

        String input = "-i \"" + mInputPath + "\" ";
        // The output paths are quoted like the input, so a path with spaces stays one argument.
        String outputACC = "\"" + mOutputPathAcc + "\" ";
        String outputOrigin = "\"" + mOutputPathOrigin + "\"";

        // Each -map/-c/-y group applies to the output path after it. Stream indices count audio
        // streams only, so the first and second audio tracks are selected.
        String commandStr = "ffmpeg " +
                input +
                "-map 0:a:0 -c copy -y " +
                outputACC +
                "-map 0:a:1 -c copy -y " +
                outputOrigin;
        SVLog.i(TAG, "cmd: " + commandStr);
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(commandStr, null);
        if (isSuccessed) {
            SVLog.i(TAG, "AudioTrackExtract executeFfmpegCmd isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "AudioTrackExtract executeFfmpegCmd isFailed:" + isSuccessed);
        }

        // Success and failure each report once; the onFail below covers a failed ffmpeg run.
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

    /**
     * With isAsync true the call returns at once, and the callbacks fire on the executor's thread.
     */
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
