/*
 * Extracts the audio of a video into a separate file with one ffmpeg command. setCallback reports
 * null paths to the callback immediately, and executeInternal then returns without running
 * anything. Otherwise the command's outcome goes to onSuccess or onFail. execute runs the work
 * inline or on a background executor named by TAG.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * 从视频文件中提取音频文件
 */
public class AudioExtract {
    public static final String TAG = AudioExtract.class.getSimpleName();

    //元素视频
    private String mInputVideoPath = null;
    private String mOutputAudioPath = null;

    IProcessCallback mProcessCallback = null;

    public AudioExtract(String src, String dst) {
        mInputVideoPath = src;
        mOutputAudioPath = dst;
    }

    /**
     * Only notifies the callback; executeInternal stops before running with null paths.
     */
    private void checkParam() {
        if ((mInputVideoPath == null) || (mOutputAudioPath == null)) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
        }
    }

    public void setCallback(IProcessCallback processCallback) {
        mProcessCallback = processCallback;
        // Because the check runs here, null paths are reported as soon as a callback is set,
        // before execute; setting a callback again reports them again.
        checkParam();
    }

    private void executeInternal() {
        SVLog.i(TAG, "executeInternal start");
        // checkParam has reported null paths already; the command does not run with them.
        if ((mInputVideoPath == null) || (mOutputAudioPath == null)) {
            return;
        }
        StringBuilder ffmpegCmdBuilder = new StringBuilder();
        String inputParams = "-i " + "\"" + mInputVideoPath + "\" ";
        String outputParams = "\"" + mOutputAudioPath + "\"";
        // -vn drops the video, and the audio is re-encoded with libfdk_aac to 2 channels at 44100
        // Hz, e.g. ffmpeg -i "a.mp4" -vn -c:a libfdk_aac -ac 2 -ar 44100 -y "b.aac".
        ffmpegCmdBuilder.append("ffmpeg " + inputParams + "-vn -c:a libfdk_aac -ac 2 -ar 44100 -y " + outputParams);

        String cmd = ffmpegCmdBuilder.toString();

        SVLog.i(TAG, "cmd: " + cmd);

        // A command refused because another one is running returns false and reaches onFail like
        // any other failure.
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);

        if (isSuccessed) {
            SVLog.i(TAG, "executeInternal isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "executeInternal isFailed:" + isSuccessed);
        }

        // The return after onSuccess keeps the onFail below from firing as well; with no callback,
        // neither fires.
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
