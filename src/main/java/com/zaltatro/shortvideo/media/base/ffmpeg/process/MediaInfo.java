/*
 * Public-field record of probed media properties. It is grouped into container-wide fields, video
 * stream fields and audio stream fields. Numbers default to 0 and strings to null, so a field the
 * probe did not fill keeps that default. This class is separate from the player-package MediaInfo
 * that FfmpegDecoder uses.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

/**
 * ffprobe 读出的媒体信息（见 Ffprobe.getMediaInfo）
 */
public class MediaInfo {
    public String filename = null;
    public int nb_streams = 0;
    public String format_name = null;
    public double duration = 0;
    public long size = 0;
    public int bit_rate = 0;
    public String creation_time = null;
    public String comment = null;
    public String major_brand = null;

    //视频流
    public String v_codec_name = null;
    /**
     * Rotation is kept as a double, unlike the integer width and height.
     */
    public double v_rotate = 0;
    public int width = 0;
    public int height = 0;
    public int total_frame = 0;
    public double video_duration = 0;
    public String pix_fmt = null;
    public float frame_rate = 0;

    //音频流
    public String audio_codec_name = null;
    public double audio_duration = 0;
    public int audioBitrate = 0;
    public int audioChannels = 0;
    public int audioSampleRate = 0;
}
