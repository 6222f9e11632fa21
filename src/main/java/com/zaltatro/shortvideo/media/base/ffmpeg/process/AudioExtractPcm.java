/*
 * Cuts a time range of audio out of a media file and writes it as raw 16-bit little-endian PCM at
 * 44100 Hz in two channels. checkParam probes the file for an audio stream. executeInternal turns
 * the start time into an HH:mm:ss.SSS string and runs ffmpeg. Failures go through invokeCallback
 * with a code: 101 for invalid parameters, 102 when probing fails or finds no audio, and 103 when
 * the command fails. execute runs on the calling thread or a background executor.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessStateCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 从视频文件中提取音频文件成PCM
 */
public class AudioExtractPcm {
	private static final String TAG = AudioExtractPcm.class.getSimpleName();
	
	private String mInputPath = null;
    private int mAudioStartTimeMs = 0;
    /**
     * Length of the cut in seconds, passed unchanged to ffmpeg's -t; 0.0 is rejected by checkParam
     * when a callback is set.
     */
    private double mAudioDurationS = 0.0;
	private String mOutputPath = null;
	
	private IProcessCallback mProcessCallback = null;

	private int mAudioSampleRate = 44100;
	private int mAudioChannelCount = 2;

	public AudioExtractPcm(String path, int audioStartMs, double duration, String outputPath) {
		mInputPath = path;
        mAudioStartTimeMs = audioStartMs;
        mAudioDurationS = duration;
		mOutputPath = outputPath;
		SVLog.i(TAG, "AudioExtractPcm mInputPath:" + mInputPath + " mAudioStartTime:" +
                mAudioStartTimeMs + " mAudioDuration:" + mAudioDurationS +
                " mOutputPath:" + mOutputPath + " audioStartMs:" + audioStartMs) ;
	}

	/**
	 * Callbacks that implement IProcessStateCallback receive the numeric code; a plain
	 * IProcessCallback only learns that the task failed.
	 */
	private void invokeCallback(int errorCode) {
        if (mProcessCallback != null) {
            if(mProcessCallback instanceof IProcessStateCallback){
                ((IProcessStateCallback)mProcessCallback).onFail(errorCode);
            } else{
                mProcessCallback.onFail();
            }
        }
    }

	public void setCallback(IProcessCallback processCallback) {
		mProcessCallback = processCallback;
	}

	private boolean checkParam() {
		// Probes when all parameters are set, or when there is no callback; the else branch is
		// reached only with a callback present, which then receives code 101.
		if (((mInputPath != null) && (mOutputPath != null) && (mAudioDurationS != 0.0)) || (mProcessCallback == null)) {
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mInputPath);
            if (mediaInfo == null) {
                if (mProcessCallback != null) {
                    invokeCallback(102);
                }
                return false;
            }
            String audio_codec_name = mediaInfo.audio_codec_name;
            SVLog.i(TAG, "audio_codec_name: " + audio_codec_name);
            //audio_codec_name 为null 表示视频文件没有音频信息
            if (audio_codec_name == null) {
                if (mProcessCallback != null) {
                    invokeCallback(102);
                }
                SVLog.e(TAG, "audio audio_codec_name: onFail");
                return false;
            }
			return true;
        } else{
            invokeCallback(101);
            return false;
        }
	}

	private void executeInternal() {
		SVLog.i(TAG, "AudioExtractPcm executeInternal start");

		if (!checkParam()) {
			return;
		}

        // SimpleDateFormat prints in the default time zone, so the raw offset is subtracted to
        // print the value as a plain duration: 83500 ms becomes "00:01:23.500". HH shows only the
        // hour of day, so starts of 24 hours or more wrap around.
        int audiostart = mAudioStartTimeMs - TimeZone.getDefault().getRawOffset();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        String hms = formatter.format(audiostart);
        SVLog.i(TAG, "AudioExtractPcm audiostart: " + audiostart);
        SVLog.i(TAG, "AudioExtractPcm hms is " + hms);

        StringBuilder ffmpegCmdBuilder = new StringBuilder();
        // -ss placed before -i seeks in the input, so the -t length counts from this start point.
        String startParams = "-ss " + "\"" + hms + "\" ";
        String inputParams = "-i " + "\"" + mInputPath + "\" ";
        //duration 单位为秒
        String durationParams = "-t " + mAudioDurationS +" ";
        String samplerateParams = "-ar " + mAudioSampleRate + " ";
        String channelParams = "-ac " + mAudioChannelCount + " ";
        // The output has no container: a 2.0 s cut is 44100 × 2 channels × 2 bytes × 2.0 = 352800
        // bytes.
        String formatParams = "-f " + "s16le ";
        String outputParams = "-y " + "\"" + mOutputPath + "\"";
        ffmpegCmdBuilder.append("ffmpeg " + startParams + inputParams + durationParams + samplerateParams + channelParams + formatParams + outputParams);

		String cmd = ffmpegCmdBuilder.toString();
		SVLog.i(TAG, "cmd: " + cmd);

		// Returns false while another command is running, which is reported as code 103.
		boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);

		if (isSuccessed) {
			SVLog.i(TAG, "AudioExtractPcm executeFfmpegCmd isSuccessed:" + isSuccessed);
		} else {
			SVLog.i(TAG, "AudioExtractPcm executeFfmpegCmd isFailed:" + isSuccessed);
		}

		// The return after onSuccess prevents code 103 from also being sent.
		if (isSuccessed) {
			if (mProcessCallback != null) {
				mProcessCallback.onSuccess();
				return;
			}
		}

		if (mProcessCallback != null) {
            invokeCallback(103);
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
