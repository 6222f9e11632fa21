/*
 * Plain fields describing one audio track, with the MIME type kept as raw bytes.
 */
package com.zaltatro.common.player.kugouplayer;

/**
 * The audio track of a media file as MVTools reads it: duration in ms, rates and the MIME type
 * as bytes.
 */
public class AudioInfo {
    public long mDuration;
    public int mBitrate;
    public int mSampleRate;
    public int mChannels;
    public byte[] _mimetype;
}
