/*
 * Reads video stream properties through native methods and converts the native H.264 profile
 * number into Android's MediaCodec profile constant. Each static entry point builds a fresh
 * instance, whose constructor loads the native library and sets every property to zero. If the
 * library fails to load, the entry point returns 0 or null instead of calling native code.
 * getMvMediaInfo copies values out of a native map keyed by property name, then replaces the raw
 * profile with the converted one. The two audio checks delegate to MVExtractDecode and
 * MVExtractor.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.MediaCodecInfo;

import com.zaltatro.common.player.utils.KGLog;

import java.util.Map;

public class MediaInfo {
    /**
     * Raw H.264 profile numbers as returned natively; convertProfileH264toMediaCodec matches the
     * native result against them.
     */
    public static final int FF_PROFILE_H264_BASELINE = 66;
    public static final int FF_PROFILE_H264_HIGH = 100;
    public static final int FF_PROFILE_H264_HIGH_10 = 110;
    public static final int FF_PROFILE_H264_HIGH_422 = 122;
    public static final int FF_PROFILE_H264_HIGH_444 = 144;
    public static final int FF_PROFILE_H264_MAIN = 77;
    public static final int FF_PROFILE_H264_EXTENDED = 88;
    public Long duration;
    public Integer bitrate;
    public Integer width;
    public Integer height;
    public Integer profile;
    public Integer level;

    /**
     * Holds the library load result from the constructor; the static helpers check it before any
     * native call, because a native method cannot run without its library.
     */
    private Boolean mLoadSuccess = false;

    private native int getMVProfile(String path);

    private final native Map<String,Object> getMVInfo(String path);

    @Override
    public String toString() {
        return "MediaInfo{" +
                "duration=" + duration +
                ", bitrate=" + bitrate +
                ", width=" + width +
                ", height=" + height +
                ", profile=" + profile +
                ", level=" + level +
                ", mLoadSuccess=" + mLoadSuccess +
                '}';
    }

    public MediaInfo() {
        // The library is loaded first, so the flag is set before the fields are filled and before
        // any caller can reach the native methods.
        mLoadSuccess = LibraryManager.loadLibrary();
        duration=Long.valueOf(0);
        bitrate = Integer.valueOf(0);
        width = Integer.valueOf(0);
        height = Integer.valueOf(0);
        profile = Integer.valueOf(0);
        level = Integer.valueOf(0);
    }

    private static int convertProfileH264toMediaCodec(int profile) {
        int ret = 0;

        // Only the low byte is matched, so flag bits above it are ignored; for example 0x164 (356)
        // becomes 100 and maps to AVCProfileHigh.
        if (profile >= 0x100)
            profile %= 0x100;
        switch (profile) {
            case FF_PROFILE_H264_BASELINE:
                ret = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                break;
            case FF_PROFILE_H264_MAIN:
                ret = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                break;
            case FF_PROFILE_H264_EXTENDED:
                ret = MediaCodecInfo.CodecProfileLevel.AVCProfileExtended;
                break;
            case FF_PROFILE_H264_HIGH:
                ret = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                break;
            case FF_PROFILE_H264_HIGH_10:
                ret = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10;
                break;
            case FF_PROFILE_H264_HIGH_422:
                ret = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422;
                break;
            case FF_PROFILE_H264_HIGH_444:
                ret = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444;
                break;
            // An unmatched profile leaves ret at 0, so callers receive 0 both for an unknown
            // profile and for a failed library load.
            default:
                if (KGLog.DEBUG) {
                    KGLog.w("MediaInfo", "MediaUtils getMvProfile invalid profile:" + profile);
                }
                break;
        }
        if (KGLog.DEBUG) {
            KGLog.i("MediaInfo", "MediaUtils getMVProfile profile:" + profile + ":" + ret);
        }
        return ret;
    }

    public static int getMvProfile(final String path) {
        MediaInfo mediainfo = new MediaInfo();
        // Returns 0 without probing when the native library did not load.
        if(!mediainfo.mLoadSuccess)
            return 0;
        return convertProfileH264toMediaCodec(mediainfo.getMVProfile(path));
    }

    public static MediaInfo getMvMediaInfo(final String path) {
        MediaInfo mediainfo = new MediaInfo();
        if(!mediainfo.mLoadSuccess)
            return null;
        // A null map from native code is passed on to the caller as null, the same result as a
        // failed library load.
        Map<String, Object> ret = mediainfo.getMVInfo(path);
        if (ret == null)
            return null;
        // Each value is cast to its boxed type and then unboxed, so a missing key throws
        // NullPointerException and a value stored under another type throws ClassCastException.
        mediainfo.duration = (long) (Long)ret.get("duration");
        mediainfo.bitrate = (int) (Integer)ret.get("bitrate");
        mediainfo.width = (int) (Integer)ret.get("width");
        mediainfo.height = (int) (Integer) ret.get("height");
        mediainfo.profile = (int) (Integer) ret.get("profile");
        mediainfo.level = (int) (Integer) ret.get("level");
        int convertedProfile = convertProfileH264toMediaCodec(mediainfo.profile);
        if (KGLog.DEBUG) {
            KGLog.i("MediaInfo", "MediaUtils getMVMediaInfo profile:" + mediainfo.profile + ":" + convertedProfile);
        }
        // After this step the profile field holds the MediaCodec constant, not the raw number; for
        // example a raw 77 becomes AVCProfileMain.
        mediainfo.profile = convertedProfile;
        return mediainfo;
    }

    public static boolean CheckMVAudioIsMute(String path){
        KGLog.iLF("MediaInfo", "CheckMVAudioIsMute:" + path);
        MVExtractDecode mvExt = new MVExtractDecode();
        int ret = mvExt.CheckMVAudioIsMute(path);
        // Only a result of exactly 1 counts as mute; every other value, 0 or any other code, is
        // reported as not mute.
        boolean isMute = ret == 1;
        KGLog.iLF("MediaInfo", "CheckMVAudioIsMute end :" + path + " ismute:" + isMute +" ret:"+ ret);
        return isMute;
    }

    public static boolean CheckMVAudioTrackIsNull(String path){
        KGLog.iLF("MediaInfo", "CheckMVAudioTrackIsNull:" + path);
        // A null path is reported as having no audio track, without building an extractor.
        if(path==null)
            return true;

        boolean audiotTrackIsNull = true;
        MVExtractor mvExtractor = new MVExtractor(path);
        int idx = mvExtractor.getAudioIndex();
        // An audio index of -1 means the extractor found no audio track.
        audiotTrackIsNull = idx==-1;
        KGLog.iLF("MediaInfo", "CheckMVAudioTrackIsNull end :" + path + " audiotTrackIsNull:" + audiotTrackIsNull +" index:"+ idx);
        return audiotTrackIsNull;
    }

}
