/*
 * Forwards success, progress, failure and cancel events from the native transcoder to one
 * Transcode object. Each method does nothing when that object is null.
 */
package com.zaltatro.shortvideo.media.process;

/**
 * 视频 ffmpeg 转码 Native 层回调
 */
public class NativeTranscodeCallback {
    // 要保持成员对象的回调
    private Transcode mTranscode = null;

    /**
     * Keeps a strong reference, so the Transcode lives as long as this callback does.
     */
    public NativeTranscodeCallback(Transcode transcode) {
        mTranscode = transcode;
    }

    public void onSuccess() {
        if (mTranscode != null) {
            mTranscode.onSuccess();
        }
    }

    public void onProgress(long currTimestampMs) {
        if (mTranscode != null) {
            mTranscode.onProgress(currTimestampMs);
        }
    }

    public void onFail() {
        if (mTranscode != null) {
            mTranscode.onFail();
        }
    }

    public void onCancel() {
        if (mTranscode != null) {
            mTranscode.onCancel();
        }
    }
}
