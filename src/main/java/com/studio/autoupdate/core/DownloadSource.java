/*
 * DownloadTask.init queries records by key, then inserts or updates its task info.
 */
package com.studio.autoupdate.core;

import com.studio.autoupdate.download.DownloadInfo;

import java.util.List;

/**
 * 下载记录的存取，任务据此续传
 */
public interface DownloadSource {
    long insert(DownloadInfo info);

    boolean update(DownloadInfo info);

    List<DownloadInfo> query(String selection, String[] selectionArgs);
}
