/*
 * Four-method listener for a task's outcome (success, cancel or failure) plus integer progress
 * updates.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg;

/**
 * 处理任务的结果与进度回调
 */
public interface IProcessCallback {
    void onSuccess();

    void onProgress(int progress);

    void onCancel();

    void onFail();
}
