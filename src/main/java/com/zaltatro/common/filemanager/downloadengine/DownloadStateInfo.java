/*
 * Immutable: all four fields are final and set only by the constructor. For non-failed states the
 * engine passes 0, 0 and null; for an HTTP failure errorNo holds the status, such as 404.
 */
package com.zaltatro.common.filemanager.downloadengine;

/**
 * A download's new state (a FileDownloadState ordinal) and, when it failed, why.
 */
public class DownloadStateInfo {

    private final int state;
    private final int error;
    private final int errorNo;
    private final String errorDetail;

    public DownloadStateInfo(int state, int error, int errorNo, String errorDetail) {
        this.state = state;
        this.error = error;
        this.errorNo = errorNo;
        this.errorDetail = errorDetail;
    }

    public int getState() {
        return state;
    }

    public int getError() {
        return error;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
