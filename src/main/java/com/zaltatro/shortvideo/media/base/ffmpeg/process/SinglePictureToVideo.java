/*
 * Turns one still image into a fixed-length H.264 video with a single ffmpeg command. The picture
 * is looped and fitted to a target size. It is then padded onto a larger canvas at a given offset
 * and background colour, all taken from the TranscodeParams passed to setParams. When a positive
 * duration is set, a silent audio input is added. Only the final result is reported through
 * IProcessCallback, as either onSuccess or onFail.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.api.TranscodeParams;
import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

public class SinglePictureToVideo {
	public final static String TAG = SinglePictureToVideo.class.getSimpleName();
	String mPicturePath = null;
	String mVideoPath = null;
	
	TranscodeParams mPictureParams = null;
	IProcessCallback mProcessCallback = null;
	
	public SinglePictureToVideo(String picturPath, String videoPath) {
		this.mPicturePath = picturPath;
		this.mVideoPath = videoPath;
	}
	
	public void setParams(TranscodeParams params) {
		mPictureParams = params;
	}
	
	public void setCallBack(IProcessCallback callBack) {
      this.mProcessCallback = callBack;
	}
	
	/**
	 * setParams must be called before this method, because every TranscodeParams field is read
	 * without a null check.
	 */
	public void executeInternal() {
		StringBuilder builder = new StringBuilder();
		builder.append("ffmpeg ");

		// -loop 1 repeats the still image without end, so the -t options are what bound the output
		// length.
		builder.append("-loop ").append("1 ");
		builder.append("-i ").append("\"" + mPicturePath + "\"");
		builder.append(" -filter_complex ").append("\"");
		// The image's display aspect is set to the target ratio, and the image is then scaled to
		// exactly targetWidth by targetHeight.
		builder.append("[0:v] setdar=" + mPictureParams.targetWidth + "/" + mPictureParams.targetHeight
									   + " [v0]; [v0]scale=" + mPictureParams.targetWidth + ":" + mPictureParams.targetHeight + " [v1];");
		// Example: a 720x1280 target on a 1080x1920 canvas at x 180 and y 320 leaves equal borders
		// of 180 and 320 pixels.
		builder.append("[v1] pad=" + mPictureParams.totalWidth + ":" + mPictureParams.totalHeight + ":"
				+ mPictureParams.targetX + ":" + mPictureParams.targetY + ":"
				+ mPictureParams.backgroundColor + "\"");
		// 生成纯音频流
		SVLog.i(TAG, "mPictureParams.durationS: " + mPictureParams.durationS);
		// This -t comes before the lavfi input, so it limits that input. aevalsrc=0|0 yields two
		// channels of silence.
		if(mPictureParams.durationS > 0) {
			builder.append(" -t " + mPictureParams.durationS);
			builder.append(" -f ").append("lavfi ");
			builder.append("-i ").append("\"aevalsrc=0|0\"");
		}
		// Output is fixed at 25 fps in yuv420p, with libx264 at crf 5 under the ultrafast preset.
		builder.append(" -r ").append("25");
		builder.append(" -t " + mPictureParams.durationS);
		builder.append(" -pix_fmt ").append("yuv420p ");
		builder.append("-c:v ").append("libx264 ");
		builder.append("-preset ultrafast ");//编码速度越快，压缩比越低
		builder.append("-crf ").append("5 ");
		builder.append("-g ").append("0 ");
		builder.append("-y ");
		builder.append("\"" + mVideoPath + "\"");

		String cmd = builder.toString();
		SVLog.i(TAG, "cmd: " + cmd);
		//true  success
		//false fail
		boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd,null);
		
		// No progress callback is passed to ffmpeg. The result is logged only when a callback is
		// set.
		if (isSuccessed == true && mProcessCallback != null) {
			SVLog.i(TAG, "SinglePictureToVideo isSuccessed:" + isSuccessed);
			mProcessCallback.onSuccess();
		} else if(mProcessCallback != null){
			SVLog.i(TAG, "SinglePictureToVideo isFailed:" + isSuccessed);
			mProcessCallback.onFail();
		} 
		
	}
	
	public void execute(boolean async) {
		if (!async) {
			executeInternal();
		}else {
			ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
				@Override
				public void run() {
					executeInternal();
				}
			});
		}
	}
}
