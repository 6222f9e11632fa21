/*
 * Immutable pair set once in the constructor; 8192 of 32768 bytes, for example, is a quarter done,
 * while a negative size allows no percentage.
 */
package com.zaltatro.common.filemanager.downloadengine;

/**
 * Progress of a download: bytes written so far and the file size (-1 when the server gave none).
 */
public class DownloadStatusInfo {

    private final long downloadSize;
    private final long fileSize;

    public DownloadStatusInfo(long downloadSize, long fileSize) {
        this.downloadSize = downloadSize;
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }
}
