/*
 * Bridges a download task's events to the manager and to an optional caller callback: when a task
 * finishes, stops or fails, it removes the task from the manager by key, then forwards the event.
 */
package com.studio.autoupdate.download;

import com.studio.autoupdate.core.DownloadCallback;
import com.studio.autoupdate.core.DownloadTask;
import com.studio.autoupdate.core.DownloadTaskInfo;
import com.studio.autoupdate.core.DownloadTaskListener;

public class DownloadListener2 extends DownloadTaskListener {

    private DownloadManager mDownloadManager;

    private DownloadCallback mCallback;

    public DownloadListener2(DownloadManager manager) {
        this.mDownloadManager = manager;
    }

    public void setCallback(DownloadCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onStateChanged(DownloadTaskInfo info, int taskState) {
        //任务完成或停止时移除任务
        if (taskState == DownloadTask.STATE_FINISHED || taskState == DownloadTask.STATE_STOPPED) {
            // Removal runs before the callback, so by the time the callback runs the key is gone
            // from the manager's map.
            finishTask(info);
        }
        if (mCallback != null) {
            mCallback.onStateChanged(info, taskState);
        }
    }

    @Override
    public void onError(DownloadTaskInfo info, int errorCode) {
        //任务出错，移除任务
        finishTask(info);

        if (mCallback != null) {
            mCallback.onError(info, errorCode);
        }
    }

    private void finishTask(DownloadTaskInfo info) {
        String key = info.getKey();
        // The key comes from the task info, which the manager built from the DownloadInfo's key.
        mDownloadManager.removeTask(key);
    }
}
