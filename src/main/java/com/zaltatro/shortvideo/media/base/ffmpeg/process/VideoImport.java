/*
 * Imports a section of a clip by re-encoding it to H.264 with AAC audio. The video is scaled to
 * fit 720x1280 (1280x720 when landscape), turned by an optional rotation and capped at 30 fps. A
 * silent audio track is added when the source has none. setParams supplies start, length, rotation
 * and compress mode before execute, which runs on the caller's thread or a background executor.
 * During encoding, ffmpeg's frame_pts callbacks become percent progress. The final result goes to
 * the process callback as onSuccess or onFail.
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

public class VideoImport {
	private static final String TAG = "VideoImport";

	/**
	 * -1 means unset. A negative start adds no -ss, and a non-positive length adds no output -t
	 * and disables progress.
	 */
	private int mStartTimeMSec = -1;
	private float mTotalTimeSec = -1;
	private int mRotate = 0;
	private String mOutputPath = null;
	private String mInputPath = null;
	private IFfmpegCallback mFfmpegCallback = null;
	private IProcessCallback mProcessCallback = null;
	/**
	 * mCount counts progress updates and mProcessCount holds the highest percent seen. setParams
	 * resets both.
	 */
	private int mCount = 0;
	private int mProcessCount = 0;
	/**
	 * Defaults only. compute overwrites both before the command is built.
	 */
	private int mDestWidth = 720;
	private int mDestHeight = 1280;
	private boolean mIsCompress = false;
	private boolean mIsCancel = false;

	public VideoImport(String input, String output) {
		mInputPath = input;
		mOutputPath = output;
		// Progress is frame_pts over the requested length. Example: a 20 s import at pts 5 gives
		// 25. Values outside 0..99 are ignored, the reported percent never goes down, and it is
		// sent on every tenth accepted update.
		mFfmpegCallback = new IFfmpegCallback() {
			@Override
			public void onCallback(Bundle b) {
				if (b == null) return;
				if (mTotalTimeSec <= 0) return;
				double dt = b.getDouble("frame_pts");

				int track = (int)((dt / mTotalTimeSec) * 100);
                if (mProcessCallback != null) {
                    if (track >= 0 && track < 100) {
                        mCount++;
                        if (track > mProcessCount) {
                            mProcessCount = track;
                        }
                        //预防回调的progress过于频繁
                        if (mCount % 10 == 0) {
                            mProcessCallback.onProgress(mProcessCount);
                        }
                    }
                }
			}
		};
	}

	public void setParams(int startTimeMSec, float totalTime, int rotate, boolean isCompress) {
		SVLog.i(TAG, "mStartTimeMS=" + startTimeMSec + " mTotalTime="
				+ totalTime + " rotate=" + rotate);
		mStartTimeMSec = startTimeMSec;
		mTotalTimeSec = totalTime;
		mProcessCount = 0;
		mCount = 0;
		mRotate = rotate;
		mIsCompress = isCompress;
	}

    /**
     * Expects the short side first. It scales down only when both sides exceed the limits,
     * dividing by the larger ratio to keep the aspect.
     */
    private void compute(int srcWidth, int srcHeight) {
        final int DESTIMAGE_WIDTH = 720;  //配置的最大宽度
        final int DESTIMAGE_HEIGHT = 1280; //配置的最大高度
        // Examples: 1080x1920 gives ratios 1.5 and 1.5, so 720x1280. 1440x2960 gives 2.0 and
        // 2.3125, so height 1280 and width 622. 721x1281 gives width 720 and height 1279, which
        // becomes 1278.
        if(srcWidth > DESTIMAGE_WIDTH && srcHeight > DESTIMAGE_HEIGHT) {
            float scaleW = (float) srcWidth / (float) DESTIMAGE_WIDTH;
            float scaleH = (float) srcHeight / (float) DESTIMAGE_HEIGHT;
            if(scaleW >= scaleH) {
                mDestWidth = DESTIMAGE_WIDTH;
                mDestHeight = (int) ((float) srcHeight / scaleW);
            } else {
				mDestHeight = DESTIMAGE_HEIGHT;
                mDestWidth = (int) ((float) srcWidth / scaleH);
            }
        } else {
			mDestWidth = srcWidth;
			mDestHeight = srcHeight;
        }
		//宽高必须为偶数，否则不能通过libx264进行编码
		if (mDestWidth % 2 != 0) {
			mDestWidth -= 1;
		}
		if (mDestHeight % 2 != 0) {
			mDestHeight -= 1;
		}
    }

	/**
	 * Only reports failure. executeInternal repeats the null test to stop the run.
	 */
	private void checkParam() {
		if (mInputPath == null || mOutputPath == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
		}
	}

	public void setCallback(IProcessCallback callback) {
		mProcessCallback = callback;
	}

	private void executeInternal() {
		checkParam();
		if (mInputPath == null || mOutputPath == null) {
			return;
		}

		int srcWidth = 0;
		int srcHeight = 0;
		int videoRotate = 0;
		float srcFps = 30.0f;
		MediaInfo mediaInfo = Ffprobe.getMediaInfo(mInputPath);
		if (mediaInfo == null) {
            if (mProcessCallback != null) {
				mProcessCallback.onFail();
			}
			return;
		}

		double duration = mediaInfo.duration;
		srcWidth = mediaInfo.width;
		srcHeight = mediaInfo.height;
		videoRotate = (int) mediaInfo.v_rotate;
		srcFps = mediaInfo.frame_rate;
		// Swaps sides for the rotation stored in the file and again for the requested rotation, so
		// the sizes match the picture as it will be encoded.
		if (videoRotate == 90 || videoRotate == 270){
			int temp = srcWidth;
			srcWidth = srcHeight;
			srcHeight = temp;
		}

		if (mRotate == 90 || mRotate == 270){
			int temp = srcWidth;
			srcWidth = srcHeight;
			srcHeight = temp;
		}

		// 图片缩放
		if (srcWidth < srcHeight) {
			compute(srcWidth, srcHeight);
		} else {
			// Landscape sizes go in swapped so compute sees the short side first, then are swapped
			// back. Example: 1920x1080 gives compute(1080, 1920), then 720x1280, then 1280x720.
			compute(srcHeight, srcWidth);
			int temp = mDestWidth;
			mDestWidth = mDestHeight;
			mDestHeight = temp;
		}

		StringBuilder cmd = new StringBuilder();

		cmd.append("ffmpeg ");
		//形成该条件，意味着原文件没有音频，此时需要借助另一音频源
		if (mediaInfo.audio_codec_name == null) {
			if (mTotalTimeSec > 0) {
				// This -t limits the silent source to the clip length. aevalsrc=0|0 generates
				// silence on two channels.
				cmd.append("-t " + mTotalTimeSec);
			} else {
				cmd.append("-t " + duration);
			}
			cmd.append(" -f lavfi -i \"aevalsrc=0|0\" ");
		}
		cmd.append("-accurate_seek ");
		String linuxStartTimeStr = null;
		if (mStartTimeMSec >= 0) {
			//减去默认时区偏移，使按本地时区格式化的结果对应原始毫秒数
			int rawOffset = TimeZone.getDefault().getRawOffset();
			int linuxStartMsec = mStartTimeMSec - rawOffset;

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
			// Example: a start of 65500 ms formats as "00:01:05.500".
			linuxStartTimeStr = sdf.format(linuxStartMsec);
			cmd.append("-ss ");
			cmd.append("\"" + linuxStartTimeStr + "\" ");
		}
		cmd.append("-i ");
		cmd.append("\"" + mInputPath + "\" ");

		// Placed after -i, -t limits the output length from the seek point.
		if (mTotalTimeSec > 0) {
			cmd.append("-t ");
			cmd.append(mTotalTimeSec + " ");
		}

		if (srcFps > 30) {   //帧率不超过30帧
			cmd.append("-r 30 ");
		}
		cmd.append("-profile:v ");
		cmd.append("high ");

		// transpose=1 turns the picture 90 degrees clockwise and transpose=2 turns it
		// counterclockwise. 180 uses two clockwise turns. Scale comes last, with sizes already
		// swapped for the rotation.
		cmd.append("-filter_complex \"");
		if (mRotate == 90) {
			cmd.append("transpose=1,");
		} else if (mRotate == 180) {
			cmd.append("transpose=1,");
			cmd.append("transpose=1,");
		} else if (mRotate == 270) {
			cmd.append("transpose=2,");
		}

		cmd.append("scale=" + mDestWidth + ":" + mDestHeight);
		cmd.append("\" ");

		cmd.append("-c:a ");
		cmd.append("libfdk_aac ");
		cmd.append("-vcodec ");
		cmd.append("libx264 ");
		cmd.append("-preset ");
		// Without compression, the encode is fast at crf 5. With compression, it uses crf 23
		// capped at 5M, a keyframe every 30 frames and faststart.
		if (!mIsCompress) {
			cmd.append("ultrafast ");
			cmd.append("-crf ");
			cmd.append("5 ");
			cmd.append("-g ");
			cmd.append("0 ");
		} else {
			cmd.append("veryfast ");
			cmd.append("-bufsize 5M ");
			cmd.append("-maxrate 5M ");
			cmd.append("-crf ");
			cmd.append("23 ");
			cmd.append("-g ");
			cmd.append("30 ");
			cmd.append("-refs 5 ");
			cmd.append("-movflags faststart ");
		}
		cmd.append("-y ");
		cmd.append("\"" + mOutputPath + "\"");
		String cmdStr = cmd.toString();
		SVLog.i(TAG, "cmd: " + cmdStr);

		// Blocks until ffmpeg ends, feeding progress through mFfmpegCallback. The result then
		// picks onSuccess or onFail.
		boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmdStr, mFfmpegCallback);

		if (mProcessCallback != null && isSuccessed) {
			SVLog.i(TAG, "VideoImport isSuccessed:" + isSuccessed);
			mProcessCallback.onSuccess();
		} else {
			if (mProcessCallback != null) {
				SVLog.i(TAG, "VideoImport isFailed:" + isSuccessed);
				mProcessCallback.onFail();
			}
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

	/**
	 * Asks FFmpegCmd to cancel its running command and sets mIsCancel.
	 */
	public void cancel() {
		FFmpegCmd.cancelFfmpegCmd();
		mIsCancel = true;
	}
}
