/*
 * Extends IProcessCallback with an onFail overload that takes an integer error code.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg;

/**
 * 带错误码的处理回调：失败时收到 onFail(errorCode) 而不是 onFail()
 */
public interface IProcessStateCallback extends IProcessCallback {
    void onFail(int errorCode);
}
