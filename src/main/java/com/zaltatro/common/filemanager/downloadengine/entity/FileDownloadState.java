/*
 * Ordinals run from 0 for NONE to 3 for FAILED, so reordering the constants changes the numbers
 * listeners see.
 */
package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * State of a file download; listeners receive it as its ordinal.
 */
public enum FileDownloadState {
    FILE_DOWNLOAD_STATE_NONE,
    FILE_DOWNLOAD_STATE_DOWNLOADING,
    FILE_DOWNLOAD_STATE_SUCCEEDED,
    FILE_DOWNLOAD_STATE_FAILED
}
