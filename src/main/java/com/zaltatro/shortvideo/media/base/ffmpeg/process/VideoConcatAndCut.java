/*
 * Loops one input clip end to end until it is at least a target length, then trims the joined file
 * to exactly that length, using ffmpeg stream copy for both steps. execute runs executeInternal
 * either on the calling thread or on a background executor. The concat step probes the input,
 * writes an ffmpeg concat list that repeats the input path enough times, and joins the copies into
 * a temp file beside the output. Unless cancel has been called by then, the cut step copies the
 * first target seconds into the output path. If concat fails or was cancelled, the list and temp
 * video are deleted, and the callback hears onFail or onSuccess.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class VideoConcatAndCut {

    public static final String TAG = "VideoConcatAndCut";

    private String mInputVideoPath = null;
    private double mTargetDurationS = 0;
    private String mOutputVideoPath = null;

    double mSingleVideoDurationS = 0; //单个视频文件时长
    double mVideoConcatDurationS = 0; //视频拼接后总时长

    IProcessCallback mProcessCallback = null;

    /**
     * Both temp paths sit in the output's directory. They stay null when the output has no
     * separator after index 0, and that makes the concat step fail at its guard.
     */
    private String mTempVideoConcatPath = null;
    private String mTempVideoFileListPath = null;

    /**
     * Set by cancel and read once, after the concat step returns, to decide whether the cut step
     * runs.
     */
    private boolean mIsCancel = false;

    public VideoConcatAndCut(String inPath, double targetS, String outputPath) {
        mInputVideoPath = inPath;
        mTargetDurationS = targetS;
        mOutputVideoPath = outputPath;

        // Example: "/sdcard/out.mp4" gives lastIndex 7 and "/sdcard/videotempconcat.mp4".
        // "out.mp4" (-1) and "/out.mp4" (0) leave both temp paths null.
        int lastIndex = mOutputVideoPath.lastIndexOf(File.separator);
        if (lastIndex > 0 && lastIndex < mOutputVideoPath.length()) {
            mTempVideoConcatPath = mOutputVideoPath.substring(0, lastIndex) + File.separator + "videotempconcat.mp4";
            mTempVideoFileListPath = mOutputVideoPath.substring(0, lastIndex) + File.separator + "videofilelist.txt";
        }
    }

    public void setCallBack(IProcessCallback callback) {
        mProcessCallback = callback;
    }

    private boolean videoConcatInternal() {
        SVLog.i(TAG, "videoConcatInternal start");

        // Any missing path or a non-positive target ends the run before ffmpeg is touched.
        if (mInputVideoPath == null
                || mTargetDurationS <= 0
                || mOutputVideoPath == null
                || mTempVideoFileListPath == null
                || mTempVideoConcatPath == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return false;
        }

        MediaInfo inputMediaInfo = FfprobeApi.getMediaInfo(mInputVideoPath);
        if (inputMediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return false;
        }

        mSingleVideoDurationS = inputMediaInfo.duration;
        SVLog.i(TAG, "mSingleVideoDurationS is: " + mSingleVideoDurationS);
        // The negated comparison also rejects a NaN duration, which a plain "<= 0" test would let
        // through.
        if (!(mSingleVideoDurationS > 0)) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return false;
        }

        // Counts how many copies are needed to reach the target. Example: a 4 s clip and a 10 s
        // target give sums 4, 8, 12, so fileCount is 3 and the joined length is 12 s. The loop
        // ends because the single duration is known to be positive.
        int fileCount = 0;
        double temp = 0;
        while (temp < mTargetDurationS) {
            temp = temp + mSingleVideoDurationS;
            fileCount++;
        }

        mVideoConcatDurationS = temp;
        SVLog.i(TAG, "filecount is: " + fileCount + " mVideoConcatDurationS is: " + mVideoConcatDurationS + " mTargetDurationS is: " + mTargetDurationS);

        String fileListInfo = null;
        if (mTargetDurationS > 0) {
            // One concat-demuxer entry in the form file '<path>', written once per copy.
            fileListInfo ="file "+"'"+mInputVideoPath+"'\r\n";
        }

        // The list is recreated on every run. An IOException is only printed, so ffmpeg still runs
        // against whatever list is on disk.
        File fileList = new File(mTempVideoFileListPath);
        try {
            if (fileList.exists()) {
                fileList.delete();
            }
            fileList.createNewFile();

            BufferedWriter bw = new BufferedWriter(new FileWriter(fileList));
            for (int i = 0; i < fileCount; i++) {
                bw.write(fileListInfo);
            }
            bw.flush();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String cmd = null;
        // "-safe 0" lets the concat demuxer accept absolute paths, "-c copy" joins without
        // re-encoding, and "-y" overwrites an earlier temp file.
        cmd = "ffmpeg -f concat -safe 0 ";

        String filelistcmd = "-i \"" + mTempVideoFileListPath + "\" ";
        String concatOutpath = "\"" + mTempVideoConcatPath + "\"";
        cmd += filelistcmd + "-c copy -y " + concatOutpath;

        SVLog.i(TAG, "cmd: " + cmd);

        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);
        if (isSuccessed) {
            SVLog.i(TAG, "videoConcatInternal execute isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "videoConcatInternal execute isFailed:" + isSuccessed);
        }

        if (!isSuccessed) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
                return false;
            }
        }
        SVLog.i(TAG, "videoConcatInternal end");
        return true;
    }

    private boolean videoCutInternal() {
        // The cut runs when the joined file is at least as long as the target. The stream copy means
        // the cut can only start and end on existing packets, with no re-encode.
        if(mTargetDurationS <= mVideoConcatDurationS) {
            SVLog.i(TAG, "videoCutInternal start");
            String cmd = null;
            // Seeking to zero before -i starts the cut at the beginning of the joined file.
            cmd = "ffmpeg -ss \"00:00:00\" ";
            String cutInpath = "-i \"" + mTempVideoConcatPath + "\" ";
            // The target is written in Java double form, e.g. 10.0, and becomes the -t length.
            String duration = mTargetDurationS + " ";
            String outputPath = "\"" + mOutputVideoPath + "\"";

            cmd += cutInpath + "-t " + duration + "-c copy -y " + outputPath;
            SVLog.i(TAG, "cmd: " + cmd);

            boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);
            if (isSuccessed) {
                SVLog.i(TAG, "videoCutInternal execute isSuccessed:" + isSuccessed);
            } else {
                SVLog.i(TAG, "videoCutInternal execute isFailed:" + isSuccessed);
            }

            // onSuccess is reported only here.
            if (isSuccessed && mProcessCallback != null) {
                mProcessCallback.onSuccess();
            } else {
                if (mProcessCallback != null){
                    mProcessCallback.onFail();
                }
            }
            SVLog.i(TAG, "videoCutInternal end");
        }
        return true;
    }

    /**
     * Runs the cut only after a successful concat with no cancel. Otherwise it removes the two
     * temp files so a later run starts from nothing.
     */
    private void executeInternal() {
        boolean isSuccessed = videoConcatInternal();
        if (isSuccessed && !mIsCancel) {
            videoCutInternal();
        } else {
            if (mTempVideoFileListPath != null) {
                File tempFileList = new File(mTempVideoFileListPath);
                if (tempFileList.exists()) {
                    tempFileList.delete();
                }
            }

            if (mTempVideoConcatPath != null) {
                File tempVideoConcat = new File(mTempVideoConcatPath);
                if (tempVideoConcat.exists()) {
                    tempVideoConcat.delete();
                }
            }
        }
    }

    /**
     * With isAsync true, the work is queued on the background executor for this TAG and the call
     * returns at once.
     */
    public void  execute(boolean isAsync) {
        if (isAsync) {
            ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    executeInternal();
                }
            });
        } else {
            executeInternal();
        }
    }

    /**
     * Asks FFmpegCmd to cancel its command, then sets the flag so the cut step is skipped when
     * concat returns.
     */
    public void cancel(){
        FFmpegCmd.cancelFfmpegCmd();
        mIsCancel = true;
    }
}
