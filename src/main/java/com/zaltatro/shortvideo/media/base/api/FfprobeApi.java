/*
 * Decides whether a media file exceeds the short-video template by probing it with Ffprobe and
 * comparing the result with fixed limits. isNeedTranscode checks video size, bit rate, frame rate,
 * video codec and audio codec. isVideoNeedTranscode runs the same checks without the audio one,
 * and isAudioNeedTranscode checks only the audio codec. Each method returns true at the first
 * limit exceeded, and a failed probe yields false.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.process.Ffprobe;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * 转码相关参数判断
 */
public class FfprobeApi {
    public static final String TAG = FfprobeApi.class.getSimpleName();

    // 宽、高将为短视频的标准模板大小
	static final int VIDEO_WIDTH_THRESHOLD = 720;
	static final int VIDEO_HEIGHT_THRESHOLD = 1280;

	// 码率不能超过标准模板的码率
	static final int BIT_RATE_THRESHOLD = 4500000;

    // 帧率为标准模板的帧率
    static final int FRAME_RATE_THRESHOLD = 40;

	// 视频编码格式为H264
	static final String VIDEO_CODEC_264 = "h264";

	// 音频编码格式为AAC
	static final String AUDIO_CODEC_AAC = "aac";

	//获取媒体信息
	public static MediaInfo getMediaInfo(String filePath) {
		return Ffprobe.getMediaInfo(filePath);
	}

	//媒体是否需要转码
	public static boolean isNeedTranscode(String filePath) {
        MediaInfo mediaInfo = getMediaInfo(filePath);
        // A null probe result is reported as "no transcode", so callers cannot tell a failed probe
        // from a compliant file.
        if (mediaInfo == null) {
            SVLog.e(TAG, "isNeedTranscode filePath is null");
            return false;
        }
        int width = mediaInfo.width;
        int height = mediaInfo.height;

        SVLog.i(TAG, "mediaInfo path: "+ filePath +" width: " + mediaInfo.width + " height: " +mediaInfo.height);
		// 处理视频旋转角度为90或者270度的视频，交换宽高后再判断
        if (mediaInfo.v_rotate == 90 || mediaInfo.v_rotate == 270) {
			int temp = width;
			width = height;
			height = temp;
		}

		if (width > VIDEO_WIDTH_THRESHOLD || height > VIDEO_HEIGHT_THRESHOLD) {
			return true;
		}

		// The comparison is strict, so exactly 4500000 passes while a 5000000 stream triggers
		// transcoding.
		if (mediaInfo.bit_rate > BIT_RATE_THRESHOLD) {
			return true;
		}

		// A 60 fps clip is above 40 and triggers transcoding; 30 fps passes.
		if (mediaInfo.frame_rate > FRAME_RATE_THRESHOLD) {
		    return true;
        }

		// A null video codec name skips this check; the comparison with "h264" is exact and
		// case-sensitive.
		if (mediaInfo.v_codec_name != null && !mediaInfo.v_codec_name.equals(VIDEO_CODEC_264)) {
			return true;
		}

		//排除音频为空的情况
		if (mediaInfo.audio_codec_name != null && !mediaInfo.audio_codec_name.equals(AUDIO_CODEC_AAC)) {
			return true;
		}
		return false;
	}

    //判断视频是否需要转码
    public static boolean isVideoNeedTranscode(String filePath){
        MediaInfo mediaInfo = getMediaInfo(filePath);
        if (mediaInfo == null) {
            SVLog.e(TAG, "isVideoNeedTranscode filePath is null");
            return false;
        }
        int width = mediaInfo.width;
        int height = mediaInfo.height;

        // 处理视频旋转角度为90或者270度的视频，交换宽高后再判断
        if (mediaInfo.v_rotate == 90 || mediaInfo.v_rotate == 270) {
            int temp = width;
            width = height;
            height = temp;
        }

        if (width > VIDEO_WIDTH_THRESHOLD || height > VIDEO_HEIGHT_THRESHOLD) {
            return true;
        }

        if (mediaInfo.bit_rate > BIT_RATE_THRESHOLD) {
            return true;
        }

        if (mediaInfo.frame_rate > FRAME_RATE_THRESHOLD) {
            return true;
        }

        if (mediaInfo.v_codec_name != null && !mediaInfo.v_codec_name.equals(VIDEO_CODEC_264)) {
            return true;
        }

        return false;
    }

    //判断音频是否需要转码
    public static boolean isAudioNeedTranscode(String filePath){
        // Video size, bit rate, frame rate and codec are ignored here; only the audio codec
        // decides.
        MediaInfo mediaInfo = getMediaInfo(filePath);
        if (mediaInfo == null) {
            SVLog.e(TAG, "isAudioNeedTranscode filePath is null");
            return false;
        }
        //排除音频为空的情况
        if (mediaInfo.audio_codec_name != null && !mediaInfo.audio_codec_name.equals(AUDIO_CODEC_AAC)) {
            return true;
        }
        return false;
    }
}
