/*
 * Single-method listener that receives the decoder's new output MediaFormat.
 */
package com.zaltatro.shortvideo.media.player;

import android.media.MediaFormat;

/**
 * 软解码器输出格式确定时回调（与 MediaCodec 的 INFO_OUTPUT_FORMAT_CHANGED 对应）
 */
public interface IFormatChangedCallback {
    void onFormatChanged(MediaFormat format);
}
