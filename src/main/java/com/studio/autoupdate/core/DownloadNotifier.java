/*
 * DownloadTask reads network availability before starting, retry count and interval between
 * attempts, and resumability, headers and buffer size for each connection.
 */
package com.studio.autoupdate.core;

import java.util.Hashtable;

/**
 * 下载服务交给每个任务的全局设置，任务运行时读取
 */
public interface DownloadNotifier {
    int getThreadCount();

    int getBufferSize();

    int getMaxRetryCount();

    long getRetryInterval();

    boolean isResumable();

    NetworkType getNetworkType();

    boolean isProxyEnabled();

    boolean isForceDownload();

    boolean isNetworkAvailable();

    boolean isVerifyEnabled();

    Hashtable<String, String> getHeaders();
}
