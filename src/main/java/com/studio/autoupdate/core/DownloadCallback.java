/*
 * Each callback gets the task info plus one int, a state or an error code.
 */
package com.studio.autoupdate.core;

/**
 * 下载任务的回调：状态变化（进度、停止、完成）和出错
 */
public interface DownloadCallback {
    void onStateChanged(DownloadTaskInfo info, int taskState);

    void onError(DownloadTaskInfo info, int errorCode);
}
