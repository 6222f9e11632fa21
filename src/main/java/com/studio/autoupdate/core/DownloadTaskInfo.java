/*
 * Two getters that return the inherited read count and file size under other names.
 */
package com.studio.autoupdate.core;

import com.studio.autoupdate.download.DownloadInfo;

/**
 * 运行中任务的信息：记录本身加上已下载和总长度
 */
public class DownloadTaskInfo extends DownloadInfo {

    public long getDownloadedLength() {
        return getHaveRead();
    }

    public long getTotalLength() {
        return getFileSize();
    }
}
