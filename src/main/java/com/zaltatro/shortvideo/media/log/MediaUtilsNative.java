package com.zaltatro.shortvideo.media.log;

import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Receives log lines from native code and maps their numeric level onto SVLog; also holds the
 * integer codes shared with the native player.
 */
public class MediaUtilsNative {
    private static final String TAG = MediaUtilsNative.class.getSimpleName();
    public static final int SPEED_FOUR_TIMES = 1;
    public static final int SPEED_DOUBLE = 2;
    public static final int SPEED_HALF = 3;
    public static final int SPEED_NORMAL = 0;
    public static final int SPEED_QUARTER = 4;

    // The underlying callback java message type
    public static class GeneralMessageType {
        // return face recognition data type to java layer
        public static final int GENERAL_MESSAGE_TYPE_FACE_ERECOGNITION_DATA = 4;

        // return audio pitch data type to java layer
        public static final int GENERAL_MESSAGE_TYPE_AUDIO_PITCH_DATA = 5;

        // return video stuck data type to java layer
        public static final int GENERAL_MESSAGE_TYPE_STUCK_DETAIL_DATA = 6;
    }

    // java player info type
    public static class KPlayerInfoType {
        // audio buffering start
        public static final int KPLAYER_INFO_AUDIO_BUFFERING_START = 0;

        // audio buffering end
        public static final int KPLAYER_INFO_AUDIO_BUFFERING_END = 1;

        // video buffering start
        public static final int KPLAYER_INFO_VIDEO_BUFFERING_START = 2;

        // video buffering end
        public static final int KPLAYER_INFO_VIDEO_BUFFERING_END = 3;

        // video stuck data
        public static final int KPLAYER_INFO_VIDEO_STUCK_DATA = 4;

        // video stuck durtaion
        public static final int KPLAYER_INFO_VIDEO_STUCK_DURATION = 5;

        // audio long stuck
        public static final int KPLAYER_INFO_AUDIO_STUCK_TIME = 6;

        // video long stuck
        public static final int KPLAYER_INFO_VIDEO_STUCK_TIME = 7;

        // get message
        public static final int KPLAYER_INFO_GENERAL_MESSAGE = 8;

        // get lyric message
        public static final int KPLAYER_INFO_LYRIC_MESSAGE = 9;

        // screen shot data
        public static final int KPLAYER_INFO_SCREEN_SHOT_DATA = 10;
    }

    // player error type
    public static class KPlayerErrorType {
        // connect failed
        public static final int KPLAYER_ERROR_CONNECT_FAILED = 3;
        // no stream
        public static final int KPLAYER_ERROR_NOSTREAM = 4;
        // unknow error
        public static final int KPLAYER_ERROR_UNKNOWN = 5;
        // createplayer error
        public static final int KPLAYER_ERROR_CREATEPLAYER_FAILED = 8;
        // mediacodec create failed
        public static final int KPLAYER_ERROR_CREATE_HARDWARE_DECODE_ERROR = 20;
        // mediacodec runtime error
        public static final int KPLAYER_ERROR_HARDWARE_DECODE_EXCEPTION = 21;

        /**
         * Read-frame and stream-info failures.
         */
        public static final int KPLAYER_ERROR_READ_FRAME_ERROR = 10;
        public static final int KPLAYER_ERROR_STREAMINFO_ERROR = 11;
        // error during getAudio
        public static final int KPLAYER_GETAUDIO_ERROR = 7;
    }

    //Used for player commands
    public static class KPlayerCommand {
        /**
         * Command codes for muting and unmuting playback.
         */
        public static final int KPLAYER_CMD_PLAY_MUTE = 2;
        public static final int KPLAYER_CMD_PLAY_UNMUTE = 3;
    }

    // player status
    public static class KPlayerPlayStatus {
        /**
         * Player has been prepared.
         */
        public static final int KPLAYER_STATUS_PREPARED = 2;
        //Playing
        public static final int KPLAYER_STATUS_PLAYING = 3;
        //Temporary pause
        public static final int KPLAYER_STATUS_PAUSE = 4;
    }

    /**
     * Tag and message arrive as UTF-8 bytes; if the tag cannot be decoded, this class's TAG is
     * used instead.
     */
    public static void nativeLogCallback(byte[] byTag, int nLevel, byte[] byMsg) {
        String tag = TAG;
        try {
            String newTag = new String(byTag, "UTF-8");
            if(newTag != null) {
                tag = newTag;
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            String msg = new String(byMsg, "UTF-8");
            // Levels 2 and below go to verbose, 3 to debug, 4 info, 5 warn, 6 error; any other
            // value above 6 is logged as info.
            if(nLevel <= 2) {
                SVLog.v(tag, msg);
            } else if(nLevel <= 3) {
                SVLog.d(tag, msg);
            } else if(nLevel == 4) {
                SVLog.i(tag, msg);
            } else if(nLevel == 5) {
                SVLog.w(tag, msg);
            } else if(nLevel == 6) {
                SVLog.e(tag, msg);
            } else {
                SVLog.i(tag, msg);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
