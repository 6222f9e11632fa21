/*
 * Routes log records that arrive as byte arrays to MediaEffectLog, at a level chosen from an
 * integer. It also groups integer code tables for player errors, statuses, commands, info events,
 * general message types and playback speeds. nativeLogCallback is static and keeps no state, and
 * the nested classes hold only constants.
 */
package com.zaltatro.shortvideo.media.effect.log;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class MediaEffectNative {
    private static final String TAG = "MediaEffectNative";

    /**
     * The tag is decoded as UTF-8, and TAG is kept if that charset is unavailable. Any exception
     * thrown while decoding the message or logging it is caught and written with Log.e under TAG.
     */
    public static void nativeLogCallback(byte[] tag, int level, byte[] msg) {
        String strTag = TAG;
        try {
            strTag = new String(tag, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }

        strTag = (strTag == null ? TAG : strTag);
        try {
            String strLog = new String(msg, "UTF-8");
            // native levels: <=2 verbose, 3 debug, 4 info, 5 warn, 6 error
            if (level <= 2) {
                // This branch also takes 0 and negative levels.
                MediaEffectLog.v(strTag, strLog);
            } else if (level <= 3) {
                // Only a level of exactly 3 reaches here, since 2 and below were handled above.
                MediaEffectLog.d(strTag, strLog);
            } else if (level == 4) {
                MediaEffectLog.i(strTag, strLog);
            } else if (level == 5) {
                MediaEffectLog.w(strTag, strLog);
            } else if (level == 6) {
                MediaEffectLog.e(strTag, strLog);
            } else {
                // Any level above 6 lands here, so for example 7 or 9 logs at info, the same as 4.
                MediaEffectLog.i(strTag, strLog);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * These values are 4 to 6, declared out of order. Each nested class has its own numbering, so
     * 4 here and 4 in KPlayerInfoType are different codes.
     */
    public static class GeneralMessageType {
        public static final int GENERAL_MESSAGE_TYPE_AUDIO_PITCH_DATA = 5;
        public static final int GENERAL_MESSAGE_TYPE_FACE_ERECOGNITION_DATA = 4;
        public static final int GENERAL_MESSAGE_TYPE_STUCK_DETAIL_DATA = 6;
    }

    /**
     * The error codes are not contiguous: 1, 2, 6, 9 and 12 to 19 have no name in this class.
     */
    public static class KPlayerErrorType {
        public static final int KPLAYER_ERROR_CONNECT_FAILED = 3;
        public static final int KPLAYER_ERROR_NOSTREAM = 4;
        public static final int KPLAYER_ERROR_UNKNOWN = 5;
        public static final int KPLAYER_GETAUDIO_ERROR = 7;
        public static final int KPLAYER_ERROR_CREATEPLAYER_FAILED = 8;
        public static final int KPLAYER_ERROR_READ_FRAME_ERROR = 10;
        public static final int KPLAYER_ERROR_STREAMINFO_ERROR = 11;
        public static final int KPLAYER_ERROR_CREATE_HARDWARE_DECODE_ERROR = 20;
        public static final int KPLAYER_ERROR_HARDWARE_DECODE_EXCEPTION = 21;
    }

    public static class KPlayerPlayStatus {
        public static final int KPLAYER_STATUS_PREPARED = 2;
        public static final int KPLAYER_STATUS_PLAYING = 3;
        public static final int KPLAYER_STATUS_PAUSE = 4;
    }

    public static class KPlayerCommand {
        public static final int KPLAYER_CMD_PLAY_MUTE = 2;
        public static final int KPLAYER_CMD_PLAY_UNMUTE = 3;
    }

    public static class KPlayerInfoType {
        public static final int KPLAYER_INFO_AUDIO_BUFFERING_START = 0;
        public static final int KPLAYER_INFO_AUDIO_BUFFERING_END = 1;
        public static final int KPLAYER_INFO_VIDEO_BUFFERING_START = 2;
        public static final int KPLAYER_INFO_VIDEO_BUFFERING_END = 3;
        public static final int KPLAYER_INFO_VIDEO_STUCK_DATA = 4;
        public static final int KPLAYER_INFO_VIDEO_STUCK_DURATION = 5;
        public static final int KPLAYER_INFO_AUDIO_STUCK_TIME = 6;
        public static final int KPLAYER_INFO_VIDEO_STUCK_TIME = 7;
        public static final int KPLAYER_INFO_GENERAL_MESSAGE = 8;
        public static final int KPLAYER_INFO_LYRIC_MESSAGE = 9;
        public static final int KPLAYER_INFO_SCREEN_SHOT_DATA = 10;
    }

    /**
     * The speed codes do not follow speed order. Normal is 0, four times is 1, double is 2, half
     * is 3 and quarter is 4, so compare them as identities, not by size.
     */
    public static final int SPEED_FOUR_TIMES = 1;
    public static final int SPEED_DOUBLE = 2;
    public static final int SPEED_NORMAL = 0;
    public static final int SPEED_HALF = 3;
    public static final int SPEED_QUARTER = 4;
}
