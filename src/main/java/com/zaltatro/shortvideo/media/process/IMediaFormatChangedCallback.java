/*
 * Hands over the encoder's output MediaFormat, the kind of value ISVMediaMuxer.addTrack takes.
 */
package com.zaltatro.shortvideo.media.process;

import android.media.MediaFormat;

/**
 * 编码器输出格式确定（带 csd-0/csd-1）时回调
 */
public interface IMediaFormatChangedCallback {
    void onVideoFormatChanged(MediaFormat newFormat);
}
