/*
 * One-method listener; each event arrives as an android.os.Bundle of key-value data.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg;

import android.os.Bundle;

/**
 * ffmpeg 命令行执行过程中的事件回调（如 frame_pts 进度）
 */
public interface IFfmpegCallback {
    void onCallback(Bundle callbackData);
}
