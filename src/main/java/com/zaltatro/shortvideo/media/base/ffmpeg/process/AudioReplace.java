/*
 * Puts an external audio track under a video. It probes both files and decides whether the audio,
 * read from the start offset, covers the video, then builds one ffmpeg command that copies the
 * video stream and takes its audio from the second input. When the audio is too short, it is
 * either repeated into a temporary file with ffmpeg's concat demuxer (loop mode) or left short
 * while the output keeps the full video length. Non-AAC audio and fade-in both force re-encoding
 * with libfdk_aac; otherwise the audio is stream-copied. Probing, looping and the final command
 * must run in that order, because each step uses the durations and flags set by the step before
 * it.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessStateCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/* 本类进行的操作: 
 * 1.检查输入文件的参数
 * 2.如果音频长度不够，需要循环或者裁减
 * 3.如果有需要，对音频进行淡入处理
 * */

public class AudioReplace {
    private static final String TAG = "AudioReplace";
    private static final String AUDIO_CODEC_AAC = "aac";

    private String mOutputPath = null;//输出视频文件
    private String mInputPath = null;//输入视频文件
    private String mAudioPath = null;//输入音频文件
    /**
     * Offset into the audio file where playback starts; a negative value fails the parameter
     * check.
     */
    private int mAudioStartMs = 0;
    /**
     * Both durations are in seconds and are filled in by checkParam from probing.
     */
    private double mVideoDurationS = 0;
    private double mAudioDurationS = 0;
    /**
     * Starts equal to the audio duration and, after looping, holds the summed length of all
     * repeated copies.
     */
    private double mFinalAudio_durationS = 0;//够mVideoDurationS长度的新音频文件的长度
    private IProcessCallback mProcessCallback = null;
    /**
     * Set when the probed audio codec is not "aac"; it selects re-encoding and the Matroska temp
     * container.
     */
    private boolean mIsTranscode = false;//音频非aac时需要转码
    private boolean mIsAudioLoop = false;//音频不足的进行拼接 
    private boolean mIsAudioFade = false;//音频是否渐进
    private String mTempAudioConcatPath = null;//音频拼接文件临时文件路径
    private String mTempAudioFileListPath = null;//音频拼接文件列表 
    /**
     * Makes the final command read the concat file instead of the original audio.
     */
    private boolean mIsAudioConcat = false;//音频拼接标志
    private boolean mIsSelectLongTrack = false;//视频比音频长且不循环，此时不加-shortest

    public AudioReplace(String inputPath, String audioPath, int audioStartMs, String outputPath
            , boolean isAudioLoop, boolean isAudioFade) {
        mInputPath = inputPath;
        mAudioPath = audioPath;
        mOutputPath = outputPath;
        mAudioStartMs = audioStartMs;
        mIsAudioLoop = isAudioLoop;
        mIsAudioFade = isAudioFade;

        SVLog.i(TAG, "mInputPath:" + mInputPath +
                " mAudioPath:" + mAudioPath +
                " mAudioStart:" + mAudioStartMs +
                " mOutputPath:" + mOutputPath +
                " mIsAudioLoop: " + mIsAudioLoop +
                " mIsAudioFade: " + mIsAudioFade);
    }

    /**
     * Validates the arguments, then probes the video and the audio. Each failure reports its own
     * code and stops: 101 for bad arguments, 10201 to 10204 for failed probes and missing codec
     * names. On success, the durations and the transcode flag are ready for the later steps.
     */
    private boolean checkParam() {
        if (mInputPath == null
                || mAudioPath == null
                || mOutputPath == null
                || mAudioStartMs < 0) {
            if (mProcessCallback != null) {
                invokeCallback(101);
            }
            SVLog.e(TAG, "input params is invalid: onFail");
            return false;
        }

        String video_codec_name;
        MediaInfo mlInputInfo = Ffprobe.getMediaInfo(mInputPath);
        if (mlInputInfo == null) {
            if (mProcessCallback != null) {
                invokeCallback(10201);
            }
            SVLog.e(TAG, "get input video info: onFail");
            return false;
        }

        video_codec_name = mlInputInfo.v_codec_name;
        mVideoDurationS = mlInputInfo.video_duration;
        SVLog.i(TAG, "video_codec_name: " + video_codec_name
                + " mVideoDurationS: " + mVideoDurationS);

        String audio_codec_name;
        if (video_codec_name == null) {
            if (mProcessCallback != null) {
                invokeCallback(10202);
            }
            SVLog.e(TAG, "video_codec_name: onFail");
            return false;
        }


        MediaInfo mlAudioInfo = Ffprobe.getMediaInfo(mAudioPath);
        if (mlAudioInfo == null) {
            if (mProcessCallback != null) {
                invokeCallback(10203);
            }
            SVLog.e(TAG, "get audio mediainfo: onFail");
            return false;
        }
        audio_codec_name = mlAudioInfo.audio_codec_name;
        mAudioDurationS = mlAudioInfo.audio_duration;
        SVLog.i(TAG, "audio_codec_name: " + audio_codec_name + " audio_duration: " + mAudioDurationS);

        if (audio_codec_name == null) {
            if (mProcessCallback != null) {
                invokeCallback(10204);
            }
            SVLog.e(TAG, "audio audio_codec_name: onFail");
            return false;
        }

        // Looping starts from the plain audio length; audioConcatInternal replaces it with the
        // total.
        mFinalAudio_durationS = mAudioDurationS;

        // The comparison is exact and case-sensitive against the probed codec name.
        if (!mlAudioInfo.audio_codec_name.equals(AUDIO_CODEC_AAC)) {
            //非aac的文件需要转码
            mIsTranscode = true;
        }

        return true;
    }

    private void invokeCallback(int errorCode) {
        if (mProcessCallback != null) {
            if (mProcessCallback instanceof IProcessStateCallback) {
                ((IProcessStateCallback) mProcessCallback).onFail(errorCode);
            } else {
                mProcessCallback.onFail();
            }
        }
    }

    public void setCallback(IProcessCallback callback) {
        mProcessCallback = callback;
    }

    /**
     * 音频拼接到足够长度
     */
    private boolean audioConcatInternal() {
        SVLog.i(TAG, "audioConcatInternal start");

        // The temp files sit beside the output file. If the output path has no directory part,
        // bare file names are used, relative to the working directory.
        int pathCuttingIndex = mOutputPath.lastIndexOf(File.separator);//根据输出Video的路径得到video的父目录
        if (pathCuttingIndex > 0 && pathCuttingIndex < mOutputPath.length()) {
            // Stream copy keeps the source codec, so non-AAC audio goes into a Matroska file and
            // AAC into m4a.
            if (mIsTranscode) {
                mTempAudioConcatPath = mOutputPath.substring(
                        0, pathCuttingIndex) + File.separator + "tempconcatAudio.mka";
            } else {
                mTempAudioConcatPath = mOutputPath.substring(
                        0, pathCuttingIndex) + File.separator + "tempconcatAudio.m4a";
            }

            mTempAudioFileListPath = mOutputPath.substring(
                    0, pathCuttingIndex) + File.separator + "audiofilelist.txt";
        } else {
            mTempAudioConcatPath = mIsTranscode ? "tempconcatAudio.mka" : "tempconcatAudio.m4a";
            mTempAudioFileListPath = "audiofilelist.txt";
        }

        // One concat-demuxer entry; the same line is written once per copy.
        String filepath = "file '" + mAudioPath + "'\r\n";

        SVLog.i(TAG, "audioConcatInternal mFinalAudio_durationS: " + mFinalAudio_durationS
                + " mVideo_durationS: " + mVideoDurationS);
        double concatDurationS = 0;
        int filecount = 0;
        // Repeats until the total reaches the video length plus the start offset. Example: 7 s of
        // audio with 20 s of video and no offset gives 3 copies and 21 s. A zero audio duration
        // cannot be repeated, so it fails here.
        if (mFinalAudio_durationS <= 0) {
            invokeCallback(103);
            return false;
        }
        while (concatDurationS < mVideoDurationS + mAudioStartMs / 1000.0) {
            concatDurationS += mFinalAudio_durationS;
            filecount++;
        }
        mFinalAudio_durationS = concatDurationS;

        SVLog.i(TAG, "audioConcatInternal mFinalAudio_durationS: " + mFinalAudio_durationS
                + " filecount: " + filecount);

        // Any earlier list is removed so the new one holds exactly filecount entries.
        File tempAudioFileList = new File(mTempAudioFileListPath);
        try {
            if (tempAudioFileList.exists()) {
                tempAudioFileList.delete();
            }
            tempAudioFileList.createNewFile();

            BufferedWriter tempAudioFileListWriter = new BufferedWriter(new FileWriter(tempAudioFileList));
            for (int i = 0; i < filecount; i++) {
                tempAudioFileListWriter.write(filepath);
            }

            tempAudioFileListWriter.flush();
            tempAudioFileListWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        String inputList = "-i \"" + mTempAudioFileListPath + "\" ";
        String outputConcat = "\"" + mTempAudioConcatPath + "\"";
        // -safe 0 lets the demuxer accept absolute paths in the list, and -c copy joins the copies
        // without re-encoding.
        String commandStr = "ffmpeg -f concat -safe 0 " +
                inputList +
                "-c copy -y " +
                outputConcat;
        SVLog.i(TAG, "cmd: " + commandStr);
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(commandStr, null);
        SVLog.i(TAG, "audioConcatInternal isSuccessed:" + isSuccessed);

        if (!isSuccessed) {
            //callback
            if (mProcessCallback != null) {
                invokeCallback(103);
                return false;
            }
        }

        // Switches the replace command's audio input to the concat file.
        mIsAudioConcat = true;

        SVLog.i(TAG, "audioConcatInternal end");
        return true;
    }

    /**
     * Runs the whole replacement and returns whether it succeeded; earlier steps report their own
     * failures, and the final run sends onSuccess or code 103 itself.
     */
    private boolean audioReplaceInternal() {
        SVLog.i(TAG, "audioReplaceInternal start");

        if (!checkParam()) {
            return false;
        }

        double audioDurationS = mVideoDurationS;
        // The audio covers the video when what remains after the offset is at least as long: 10 s
        // of video, 12 s of audio and a 1500 ms start give 10 <= 10.5, so no looping or long-track
        // handling is needed.
        if (mVideoDurationS <= mAudioDurationS - mAudioStartMs / 1000.0) {//音频足够长
            audioDurationS = mVideoDurationS;
        } else {//音频比较短
            if (mIsAudioLoop) {
                //拼接音频
                if (!audioConcatInternal()) {
                    return false;
                }
                audioDurationS = mFinalAudio_durationS;

            } else {
                audioDurationS = mVideoDurationS;
                // Without looping the audio ends early; leaving out -shortest keeps the video
                // running to its full length.
                mIsSelectLongTrack = true;
            }
        }

        // SimpleDateFormat formats an instant in the default time zone, so removing the zone's raw
        // offset first makes the clock fields show elapsed time: a start of 83500 ms prints
        // 00:01:23.500.
        int audioStart = mAudioStartMs - TimeZone.getDefault().getRawOffset();
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        String hms = simpleDateFormat.format(audioStart);
        SVLog.i(TAG, "audiostart: " + audioStart + " hms is: " + hms);

        StringBuilder commandStrBuilder = new StringBuilder();

        commandStrBuilder.append("ffmpeg ");
        commandStrBuilder.append("-i " + "\"" + mInputPath + "\" ");
        // Placed before the audio -i, -ss seeks inside that input only, so the video is not
        // shifted.
        commandStrBuilder.append("-ss " + "\"" + hms + "\" ");
        commandStrBuilder.append("-i " + "\"" + (mIsAudioConcat ? mTempAudioConcatPath : mAudioPath) + "\" ");
        // Placed after all inputs, -t limits the output. In loop mode it is the concatenated
        // length, which exceeds the video plus the offset, so -shortest ends the file with the
        // video.
        commandStrBuilder.append("-t " + audioDurationS + " ");
        // Without fading, the four branches differ only in whether the audio is re-encoded and
        // whether -shortest is added.
        if (!mIsAudioFade) {
            if (mIsSelectLongTrack) {
                if (mIsTranscode) {
                    commandStrBuilder.append("-map 0:v -c:v copy -map 1:a -c:a libfdk_aac -movflags faststart -y ");
                } else {
                    commandStrBuilder.append("-map 0:v -c:v copy -map 1:a -c:a copy -movflags faststart -y ");
                }
            } else {
                if (mIsTranscode) {
                    commandStrBuilder.append("-map 0:v -c:v copy -map 1:a -c:a libfdk_aac -movflags faststart -shortest -y ");
                } else {
                    commandStrBuilder.append("-map 0:v -c:v copy -map 1:a -c:a copy -movflags faststart -shortest -y ");
                }
            }

        } else {//音频渐进处理
            double afadeDurationTime = audioDurationS - (double) 2;
            if (afadeDurationTime < 0) {
                afadeDurationTime = 0;
            }
            // The filter fades the first second in from silence; a filter needs decoded samples,
            // so this branch always re-encodes, even AAC input.
            commandStrBuilder.append("-map 0:v -c:v copy -map 1:a -c:a libfdk_aac -af afade=t=in:ss=0:d=1 -movflags faststart "
                    + (mIsSelectLongTrack ? "" : "-shortest ") + "-y ");
        }

        commandStrBuilder.append("\"" + mOutputPath + "\"");

        String commandStr = commandStrBuilder.toString();

        SVLog.i(TAG, "cmd: " + commandStr);

        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(commandStr, null);
        SVLog.i(TAG, "audioReplaceInternal isSuccessed:" + isSuccessed);

        if (isSuccessed) {
            if (mProcessCallback != null) {
                mProcessCallback.onSuccess();
                return isSuccessed;
            }
        }

        // Any failed final run reports code 103.
        if (mProcessCallback != null) {
            invokeCallback(103);
        }

        return isSuccessed;
    }

    /**
     * Progress is reported only as 0 before the work and 100 after it, whatever the outcome.
     */
    private void executeInternal() {
        SVLog.i(TAG, "executeInternal in");
        
        if (mProcessCallback != null) {
        	mProcessCallback.onProgress(0);
        }

        audioReplaceInternal();

        //删除留底的多余的文件
        if (mTempAudioFileListPath != null) {
            File file = new File(mTempAudioFileListPath);
            if (file.exists()) {
                file.delete();
            }
        }

        if (mTempAudioConcatPath != null) {
            File file = new File(mTempAudioConcatPath);
            if (file.exists()) {
                file.delete();
            }
        }

        if (mProcessCallback != null) {
        	mProcessCallback.onProgress(100);
        }
        SVLog.i(TAG, "executeInternal out");
    }

    /**
     * With isAsync true the call returns at once, and the callbacks fire on the background
     * executor's thread.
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
