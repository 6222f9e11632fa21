/*
 * Copies a video into a new file with one ffmpeg command and adds a silent audio track of the
 * video's length when the probe finds no audio stream. executeInternal checks the paths, probes
 * the input with Ffprobe, builds the command and reports onSuccess or onFail to the callback.
 * execute runs this on the calling thread or on a background executor keyed by TAG.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * 将视频中添加静音音轨
 */
public class AudioAddMuteTrack {
    public static final String TAG = AudioAddMuteTrack.class.getSimpleName();

    //元素视频
    private String mInputVideoPath = null;
    private String mOutputVideoPath = null;

    IProcessCallback mProcessCallback = null;

    public AudioAddMuteTrack(String src, String dst) {
        mInputVideoPath = src;
        mOutputVideoPath = dst;
    }

    public void setCallback(IProcessCallback processCallback) {
        mProcessCallback = processCallback;
    }

    /**
     * Reports failure and returns false only when a path is null and a callback is set; otherwise
     * returns true.
     */
    private boolean checkParam() {
        if ((mInputVideoPath == null) || (mOutputVideoPath == null)) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
                return false;
            }
        }
        return true;
    }

    private void executeInternal() {
        if (!checkParam()) {
            return;
        }

        MediaInfo mediaInfo = Ffprobe.getMediaInfo(mInputVideoPath);
        // A file that cannot be probed fails before any command runs.
        if (mediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return;
        }

        double duration = mediaInfo.duration;
        StringBuilder ffmpegCmdBuilder = new StringBuilder();
        ffmpegCmdBuilder.append("ffmpeg ");
        // A null audio codec name means the input has no audio. For a 10.5 s video the command
        // starts "ffmpeg -t 10.5 -f lavfi -i "aevalsrc=0|0" -i ...", so the two-channel silent
        // source ends at the video's length.
        if (mediaInfo.audio_codec_name == null) {      // 添加静音音轨
            ffmpegCmdBuilder.append("-t " + duration);  // 确定多长时间
            ffmpegCmdBuilder.append(" -f lavfi -i \"aevalsrc=0|0\" ");  // 采样设定为0
        }

        ffmpegCmdBuilder.append("-i " + "\"" + mInputVideoPath + "\" ");
        // Only the video stream is set to copy; no audio codec is given, so ffmpeg chooses the
        // audio encoder for the output format.
        ffmpegCmdBuilder.append("-c:v " + "copy ");
        // faststart moves the MP4 index to the front of the file so playback can begin before the
        // whole file is read; -y overwrites an existing output.
        ffmpegCmdBuilder.append("-movflags " + "faststart ");
        ffmpegCmdBuilder.append("-y ");
        ffmpegCmdBuilder.append("\"" + mOutputVideoPath + "\"");

        String cmd = ffmpegCmdBuilder.toString();

        SVLog.i(TAG, "cmd: " + cmd);

        // Returns false when another ffmpeg command holds FFmpegCmd's flag, so concurrent tasks
        // fail rather than queue.
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);

        if (mProcessCallback != null && isSuccessed) {
            SVLog.i(TAG, "executeInternal isSuccessed:" + isSuccessed);
            mProcessCallback.onSuccess();
        } else if (mProcessCallback != null) {
            SVLog.i(TAG, "executeInternal isFailed:" + isSuccessed);
            mProcessCallback.onFail();
        }
    }

    public void execute(boolean isAsync) {
        if (!isAsync) {
            executeInternal();
        } else {
            // In async mode the callback is invoked on the executor's thread, not the caller's.
            ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    executeInternal();
                }
            });
        }
    }
}
