/*
 * Produces an audio file of exactly the requested length. It first renders a silent stereo 44.1
 * kHz AAC clip of that length next to the output, then mixes the input over it with amix set to
 * end with the first input, so the silence fixes the length whether the input is shorter or
 * longer. Parameters are checked first, and the temporary silence file is deleted after both steps
 * whatever their outcome. The callback gets onSuccess only when both ffmpeg runs succeed, on the
 * calling thread or on a background executor depending on execute's argument.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessStateCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.File;

public class AudioMix {
    public static final String TAG = "AudioMix";

    private String mInputputAudioPath = null;//输入音频
    /**
     * Seconds, and must be above zero; it becomes the -t length of the silent clip and so of the
     * output.
     */
    private float mDurationS = -1.0f;//输出音频的时长
    private String mOutputAudioPath = null;//输出音频
    /**
     * Set only when the output path has a directory part; it then holds tempSilenceAudio.m4a in
     * that directory and is removed after mixing.
     */
    private String mTempAudioSilencePath = null;//只有空白过度，没有声音的音频

    /**
     * Optional; every report is skipped while it is null.
     */
    IProcessCallback mProcessCallback = null;

    public AudioMix(String inputAudio, float duration, String outputAudio) {
        mInputputAudioPath = inputAudio;
        mDurationS = duration;
        mOutputAudioPath = outputAudio;
    }

    /**
     * Callbacks that implement IProcessStateCallback receive the error code; any other callback
     * gets the plain onFail without it.
     */
    private void  invokeCallback(int errorCode) {
        if (mProcessCallback != null) {
            if (mProcessCallback instanceof IProcessStateCallback) {
                ((IProcessStateCallback) mProcessCallback).onFail(errorCode);
            } else {
                mProcessCallback.onFail();
            }
        }
    }

    /**
     * Only reports failure. It does not stop execution; the caller checks the values again and stops.
     */
    private void checkParam() {
        // A zero or negative duration counts as invalid, just like a missing path.
        if (mInputputAudioPath == null
                || mDurationS <= 0
                || mOutputAudioPath == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
        }
    }

    public void setCallback(IProcessCallback callback) {
        mProcessCallback = callback;
    }

    private boolean audioCreateSilenceInternal() {
        SVLog.i(TAG, "audioCreateSilenceInternal start");

        //切割最后的文件的目录
        int audioPathIndex = mOutputAudioPath.lastIndexOf(File.separator);
        // Requires a separator after the first character; for "/a/out.m4a" the temp path becomes
        // "/a/tempSilenceAudio.m4a".
        if (audioPathIndex > 0 && audioPathIndex < mOutputAudioPath.length()) {
            mTempAudioSilencePath = mOutputAudioPath.substring(
                    0, audioPathIndex) + File.separator + "tempSilenceAudio.m4a";
        }

        //创建无声音频
        float durationS = mDurationS;
        String audioSilencePath = "\"" + mTempAudioSilencePath + "\"";

        // anullsrc from lavfi yields endless silence and -t cuts it: a duration of 5.0 puts "-t
        // 5.0" in the command and writes a 5 s stereo clip, with -y overwriting any earlier temp
        // file.
        String commandStr = "ffmpeg -f lavfi -t " + durationS + " -i anullsrc -c:a libfdk_aac -ac 2 -ar 44100 -y " + audioSilencePath;

        SVLog.i(TAG, "cmd: " + commandStr);

        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(commandStr, null);
        if (isSuccessed) {
            SVLog.i(TAG, "audioCreateSilenceInternal isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "audioCreateSilenceInternal isFailed:" + isSuccessed);
        }

        if (!isSuccessed) {
            //callback
            if (mProcessCallback != null) {
                // 103 is the code both ffmpeg steps report on failure.
                invokeCallback(103);
                return false;
            }
        }
        SVLog.i(TAG, "audioCreateSilenceInternal end");
        return true;
    }

    private boolean audioMixInternal() {
        SVLog.i(TAG, "audioMixInternal start");

        String audioSilence = "\"" + mTempAudioSilencePath + "\" ";
        String inputAudio = "-i \"" + mInputputAudioPath + "\" ";
        String outputAudio = "\"" + mOutputAudioPath + "\"";
        // The silence is the first input, so duration=first makes the mix last exactly mDurationS:
        // a 3 s input over 5 s of silence gives 5 s, and a 9 s input is cut to 5 s.
        String command = "ffmpeg -i " +
                audioSilence + inputAudio +
                "-filter_complex amix=inputs=2:duration=first -c:a libfdk_aac -ac 2 -ar 44100 -y " +
                outputAudio;

        SVLog.i(TAG, "cmd: " + command);

        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(command, null);
        if (isSuccessed) {
            SVLog.i(TAG, "audioMixInternal isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "audioMixInternal isFailed:" + isSuccessed);
        }

        if (!isSuccessed) {
            if (mProcessCallback != null) {
                invokeCallback(103);
                return false;
            }
        }

        SVLog.i(TAG, "audioMixInternal end");
        return true;
    }

    /**
     * Mixing is attempted only when the silence step succeeded.
     */
    private void executeInternal() {
        SVLog.i(TAG, "executeInternal start");

        checkParam();
        if (mInputputAudioPath == null
                || mDurationS <= 0
                || mOutputAudioPath == null) {
            return;
        }

        // The && short-circuits, so mixing never runs after the silence step fails.
        boolean isSuccessed = audioCreateSilenceInternal() && audioMixInternal();

        //删除留底的多余的文件
        if (mTempAudioSilencePath != null) {
            File file = new File(mTempAudioSilencePath);
            if (file.exists()) {
                file.delete();
            }
        }

        if (isSuccessed) {
            if (mProcessCallback != null) {
                mProcessCallback.onSuccess();
            }
        }
        SVLog.i(TAG, "executeInternal end");
    }

    /**
     * With isAsync true the call returns at once, and every callback fires on the executor's
     * thread.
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
