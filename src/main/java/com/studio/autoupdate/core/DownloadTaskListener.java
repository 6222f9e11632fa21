/*
 * Subclass instances go to DownloadTask.addListener; an unhandled event does nothing.
 */
package com.studio.autoupdate.core;

/**
 * 下载任务监听，子类只覆盖关心的回调
 */
public abstract class DownloadTaskListener implements DownloadCallback {

    @Override
    public void onStateChanged(DownloadTaskInfo info, int taskState) {
    }

    @Override
    public void onError(DownloadTaskInfo info, int errorCode) {
    }
}
