package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.File;

public class VideoFileAdjust {
    public static final String TAG = "VideoFileAdjust";

    private String mInputVideoPath = null;
    private String mOutputVideoPath = null;
    IProcessCallback  mProcessCallback = null;
    private String mCopyright = null;
    private String copyRight = "examplesv";
    private String mComment = null;

    public VideoFileAdjust(String input, String output, String comment) {
        mInputVideoPath = input;
        mOutputVideoPath = output;
        SVLog.i(TAG, "mInputVideoPath is: " + mInputVideoPath + " mOutputVideoPath: " + mOutputVideoPath);
        SVLog.i(TAG, "setComment: " + comment);
        if (comment != null) {
            // The comment goes into the command unquoted, so each space becomes a hyphen. For
            // example, "my trip" becomes my-trip.
            String replaceTitle = comment.replaceAll(" ", "-");
            SVLog.i(TAG, "comment: " + replaceTitle);
            mComment = "\"" + replaceTitle + "\"";
            mComment = replaceTitle;
        }

        mCopyright = "\"" + copyRight + "\"";
        mCopyright = copyRight;
    }

    /**
     * Fails when either path is missing or the input cannot be probed as media.
     */
    private boolean checkParam() {
        if (mInputVideoPath == null || mOutputVideoPath == null) {
            return false;
        }

        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mInputVideoPath);
        if(mediaInfo == null){
            SVLog.e(TAG, "checkParam input video file is invalid!");
            return false;
        }
        return true;
    }

    public void setCallback(IProcessCallback callback) {
        mProcessCallback = callback;
    }

    private boolean executeInternal() {
        SVLog.i(TAG, "executeInternal start");
        if (!checkParam()) {
            SVLog.e(TAG, "executeInternal checkParam failed!");
            return false;
        }
        SVLog.i(TAG, "executeInternal cmd combine");

        StringBuilder cmd = new StringBuilder();
        cmd.append("ffmpeg ");
        cmd.append("-i \"" + mInputVideoPath + "\" ");
        // Stream copy keeps the encoded data as is. faststart moves the index to the front of the
        // file so playback can begin before the whole file is read.
        cmd.append("-c copy -movflags faststart ");
        cmd.append("-metadata copyright=" + mCopyright + " ");
        // An empty comment adds no metadata flag at all.
        if (mComment != null && !mComment.equals("")) {
            cmd.append("-metadata comment=" + mComment + " ");
        }
        cmd.append("-y ");
        cmd.append("\"" + mOutputVideoPath + "\"");
        String cmdString = cmd.toString();
        SVLog.i(TAG, "cmd: " + cmdString);
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmdString, null);
        // The output is probed whether or not ffmpeg reported success, and the result gates both
        // the delete and the return value.
        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mOutputVideoPath);

        //删掉源文件
        File inputVideoFile = new File(mInputVideoPath);
        // The input is deleted only when ffmpeg succeeded and the output probes as valid media.
        if (isSuccessed && mediaInfo != null && inputVideoFile.exists()) {
            inputVideoFile.delete();
        }

        if (isSuccessed && mediaInfo != null) {
            SVLog.i(TAG, "executeInternal isSuccessed:" + isSuccessed);
            return true;
        } else {
            SVLog.i(TAG, "executeInternal isFailed:" + isSuccessed);
            return false;
        }
    }

    public boolean execute() {
        return executeInternal();
    }
}
