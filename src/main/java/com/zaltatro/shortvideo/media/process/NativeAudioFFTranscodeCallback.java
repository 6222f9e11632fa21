/*
 * Passes events from the native audio transcoder to the AudioFFTranscode that created it. Each of
 * its four methods checks that the owner is set and then calls the same-named method on it.
 */
package com.zaltatro.shortvideo.media.process;

/**
 * 音频ffmepg 转码Native层回调
 *
 *
 */
public class NativeAudioFFTranscodeCallback {
    // 要保持成员对象的回调
    private AudioFFTranscode mAudioFFTranscode = null;

    /**
     * Set once at construction; the native side gets this object from createAudioFFTranscode.
     */
    public NativeAudioFFTranscodeCallback(AudioFFTranscode audioFFTranscode) {
        mAudioFFTranscode = audioFFTranscode;
    }

    /**
     * 转码完成
     */
    public void onSuccess() {
        if (mAudioFFTranscode != null) {
            mAudioFFTranscode.onSuccess();
        }
    }

    /**
     * 转码进度回调
     */
    public void onProgress(long processTime) {
        if (mAudioFFTranscode != null) {
            mAudioFFTranscode.onProgress(processTime);
        }
    }

    /**
     * 转码失败回调
     */
    public void onFail() {
        if (mAudioFFTranscode != null) {
            mAudioFFTranscode.onFail();
        }
    }

    /**
     * 转码取消回调
     */
    public void onCancel() {
        if (mAudioFFTranscode != null) {
            mAudioFFTranscode.onCancel();
        }
    }

}
