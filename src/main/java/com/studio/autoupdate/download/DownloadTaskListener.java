/*
 * Forwards the two DownloadCallback events to onTaskUpdate and onTaskError, which see the info as
 * its DownloadInfo base type; both default to doing nothing, so subclasses override only these.
 */
package com.studio.autoupdate.download;

import com.studio.autoupdate.core.DownloadCallback;
import com.studio.autoupdate.core.DownloadTaskInfo;

/**
 * 以下载记录回调任务进度和出错的监听
 */
public abstract class DownloadTaskListener implements DownloadCallback {

    @Override
    public void onStateChanged(DownloadTaskInfo info, int taskState) {
        onTaskUpdate(info, taskState);
    }

    @Override
    public void onError(DownloadTaskInfo info, int errorCode) {
        onTaskError(info, errorCode);
    }

    public void onTaskUpdate(DownloadInfo downloadInfo, int state) {
    }

    public void onTaskError(DownloadInfo downloadInfo, int errorCode) {
    }
}
