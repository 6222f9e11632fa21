/*
 * Cuts out part of a media file's audio and re-encodes it to AAC with libfdk_aac in one ffmpeg
 * command. executeInternal first runs checkParam, which probes the input through Ffprobe and sets
 * mTotalTimeS. It then builds the command from the start time and that length and runs it with
 * mFfmpegCallback attached. That callback turns frame timestamps into percentages for onProgress,
 * and each run ends with onSuccess or onFail.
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

public class AudioTranscode
{
	public final static String TAG = AudioTranscode.class.getSimpleName();
	private static final float S_INCREASE_VALUE = 0.2f;

	/**
	 * A negative start leaves out both -ss and -t, so the whole input is encoded.
	 */
	private int mStartTimeMs = 0;                 //ps：单位毫秒
	private int mEndTimeMs = 0;                   //ps：负数表示到视频末尾
	/**
	 * Expected output length in seconds, used as the -t value and as the progress denominator. It
	 * stays 0 when checkParam returns early, and then no progress is reported.
	 */
	private double mTotalTimeS = 0;
	private String mOutputPath = null;
	private String mInputPath = null;
	IProcessCallback mProcessCallback = null;

	/**
	 * Counts accepted progress callbacks; mProcessCount holds the highest percentage seen and
	 * never goes down.
	 */
	private int mCount = 0;
	private int mProcessCount = 0;
	IFfmpegCallback mFfmpegCallback = null;
	
	public AudioTranscode(String inputPath, int startTimeMs,int endTimeMs, String outputPath)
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
						// Example: a pts of 3.0 against 10.2 s gives 29. Negative values and
						// values of 100 or more are dropped, so onProgress never reports 100.
						// Every tenth accepted callback reports the running maximum.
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
		// A failing argument check calls onFail. Null paths stop here and in executeInternal; with
		// a bad time range the probe and the ffmpeg run still follow.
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
			}
			SVLog.e(TAG, "mediainfo is null");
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
		
		// Example: a probed duration of 12.345 s, a start of 2000 ms and a negative end give
		// (12345 - 2000) / 1000 + 0.2, about 10.545 s, in float arithmetic. With the default end
		// of 0 the last branch applies, so a start of 0 yields 0.2 s.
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
		// checkParam only reports failure; the command does not run with null paths.
		checkParam();
		if (mInputPath == null || mOutputPath == null) {
			return false;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("ffmpeg ");
		if (mStartTimeMs >= 0) {
			int audiostart = mStartTimeMs;//考虑时区差问题
			// Example: 3723004 ms prints as 01:02:03.004. HH only runs from 00 to 23, so a start
			// of a day or more wraps around.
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
		// -vn drops any video stream, and -y overwrites an existing output file.
		builder.append("-c:a libfdk_aac ");
		builder.append("-vn ");	
		builder.append("-y ");
		builder.append("\"" + mOutputPath + "\"");
	
		String cmd = builder.toString();

		SVLog.i(TAG, "cmd: " + cmd);

		boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd,mFfmpegCallback);
		
		if (isSuccessed) {
			SVLog.i(TAG, "AudioTranscode executeFfmpegCmd isSuccessed:" + isSuccessed);
		}else {
			SVLog.i(TAG, "AudioTranscode executeFfmpegCmd isFailed:" + isSuccessed);
		}
		
		// This runs even after checkParam has called onFail, so one callback can receive more than
		// one outcome.
		if (isSuccessed == true && mProcessCallback != null) {
			mProcessCallback.onSuccess();
		} else if(mProcessCallback != null){
			mProcessCallback.onFail();
		} 
		return isSuccessed;
	}
	 
	public void execute(boolean async)
	{
		// The synchronous path discards the boolean result. The async path returns at once and
		// reports only through the callback.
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
