/*
 * Runs the same probe-then-transcode pipeline as the plain audio cut, with one difference: the
 * output is forced to two channels at 44100 Hz. checkParam probes the input and derives the clip
 * length in mTotalTimeS. executeInternal formats the start offset, builds and runs the ffmpeg
 * command, and then calls onSuccess or onFail. During encoding, the progress callback converts
 * each reported frame pts into a percentage of mTotalTimeS.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.os.Bundle;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IFfmpegCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class AudioTranscodeAssignSamplingRate
{
	public final static String TAG = AudioTranscodeAssignSamplingRate.class.getSimpleName();
	private static final float S_INCREASE_VALUE = 0.2f;

	/**
	 * With a negative start, neither -ss nor -t is emitted and the full input is converted.
	 */
	private int mStartTimeMs = 0;                 //ps：单位毫秒
	private int mEndTimeMs = 0;                   //ps：负数表示到视频末尾
	/**
	 * Seconds of output expected. It feeds -t and divides the pts in the progress callback; a
	 * value of 0 suppresses progress.
	 */
	private double mTotalTimeS = 0;
	private String mOutputPath = null;
	private String mInputPath = null;
	IProcessCallback mProcessCallback = null; //处理回调

	/**
	 * mCount counts in-range callbacks. mProcessCount keeps the largest percent reached so far.
	 */
	private int mCount = 0;
	private int mProcessCount = 0;
	IFfmpegCallback mFfmpegCallback = null; //进度回调
	
	public AudioTranscodeAssignSamplingRate(String inputPath, int startTimeMs,int endTimeMs, String outputPath)
	{
		mInputPath = inputPath;
		mOutputPath = outputPath;
		mStartTimeMs = startTimeMs;
		mEndTimeMs = endTimeMs;
		
		mFfmpegCallback = new IFfmpegCallback() {
			
			@Override
			public void onCallback(Bundle callbackData) {
				if (callbackData != null) {
					double audioPts = callbackData.getDouble("frame_pts");
					if (mTotalTimeS > 0) {
						// Example: a pts of 5.0 over 20.2 s gives 24. Only values from 0 to 99
						// count, and onProgress fires on every tenth counted callback with the
						// maximum so far.
						int process = (int)((audioPts / mTotalTimeS)*100);
						
						if (mProcessCallback != null && process >= 0 && process < 100) {
							mCount ++;
							if (process > mProcessCount) {
								mProcessCount = process;
							}

							if (mCount % 10 == 0) {
								mProcessCallback.onProgress(mProcessCount);
							}
						}
					}
				}
			}
		};
	}
	
	private void checkParam()
	{
		// On null paths onFail is called once and nothing runs. On a bad time range execution
		// continues, so onFail may be called more than once.
		if (mInputPath == null || mOutputPath == null || (mEndTimeMs > 0 && mEndTimeMs < mStartTimeMs))
		{
			if (mProcessCallback != null)
				mProcessCallback.onFail();
			if (mInputPath == null || mOutputPath == null)
				return;
		}
		
		double audioDurationS = 0;
		
		MediaInfo info = Ffprobe.getMediaInfo(mInputPath);

		if (info == null) {
			if (mProcessCallback != null) {
				mProcessCallback.onFail();
				SVLog.e(TAG, "mediainfo is null");
			}
			return;
		}
		String audioCodecName = info.audio_codec_name;
		audioDurationS = info.audio_duration;
		
		SVLog.i(TAG, "audio_codec_name: "+audioCodecName);
		if (audioCodecName == null) {
			if (mProcessCallback != null) {
				mProcessCallback.onFail();
			}
			SVLog.i(TAG, "audio_codec_name: "+"onFail");
			return;
		}
		
		// Example: an audio duration of 8.0 s, a start of 500 ms and an end of -1 give (8000 -
		// 500) / 1000 + 0.2 = 7.7 s. An end of 0 falls into the last branch, so a start of 0 gives
		// 0.2 s.
		if (mStartTimeMs < 0) {
			mTotalTimeS = audioDurationS;		
		}else if (mStartTimeMs >= 0 && mEndTimeMs < 0 ) {
               mTotalTimeS = ((int)(audioDurationS * 1000) - mStartTimeMs)/1000.0f + S_INCREASE_VALUE;
		}else {
			mTotalTimeS = (mEndTimeMs - mStartTimeMs)/1000.0f + S_INCREASE_VALUE;
		}
	}
	
	public void setCallback(IProcessCallback callback)
	{
		mProcessCallback = callback;
	}

	public boolean executeInternal()
	{
		checkParam();
		if (mInputPath == null || mOutputPath == null) {
			return false;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("ffmpeg ");
		// The start is passed to -ss as a quoted HH:mm:ss.SSS string built from milliseconds.
		if (mStartTimeMs >= 0) {
			int audiostart = mStartTimeMs;
			// Cancels the local zone offset that SimpleDateFormat applies, so 1500 ms prints as
			// 00:00:01.500 regardless of zone.
			audiostart += -TimeZone.getDefault().getRawOffset();
			String hms = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(audiostart);
			SVLog.i(TAG, "AudioTranscode audiostart: " + audiostart);
			SVLog.i(TAG, "AudioTranscode hms is " + hms);
			builder.append("-ss ").append("\"" + hms + "\" ");
		}
		builder.append("-i \"" + mInputPath + "\" ");
		if (mStartTimeMs >= 0) {
			builder.append("-t ").append(mTotalTimeS + " ");
		}
		builder.append("-c:a libfdk_aac -ac 2 -ar 44100 ");//指定立体声，采样率为44100，aac音频指定为“libfdk_aac”
		builder.append("-vn ");	
		builder.append("-y ");
		builder.append("\"" + mOutputPath + "\"");
	
		String cmd = builder.toString();

		SVLog.i(TAG, "cmd: " + cmd);

		// Blocks until ffmpeg finishes, calling mFfmpegCallback along the way.
		boolean isSuccess = FFmpegCmd.executeFfmpegCmd(cmd,mFfmpegCallback);
		
		if (isSuccess) {
			SVLog.i(TAG, "AudioTranscode executeFfmpegCmd isSuccessed:" + isSuccess);
		}else {
			SVLog.i(TAG, "AudioTranscode executeFfmpegCmd isFailed:" + isSuccess);
		}
		
		// Fires even when checkParam already reported onFail, so a caller may see onFail followed
		// by onSuccess.
		if (isSuccess == true && mProcessCallback != null) {
			mProcessCallback.onSuccess();
		} else if(mProcessCallback != null){
			mProcessCallback.onFail();
		} 
		return isSuccess;
	}
	 
	public void execute(boolean async)
	{
		// When run synchronously the result is ignored. When run asynchronously the method returns
		// immediately, and the outcome arrives only through mProcessCallback.
		if (!async)
		{
			executeInternal();
		}
		else
		{
			ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable()
			{
				@Override
				public void run()
				{
					executeInternal();
				}
			});
		}
	}	
}
