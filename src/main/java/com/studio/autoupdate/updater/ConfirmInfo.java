/*
 * A Serializable value object whose private fields have getters and no setters, so nothing in this
 * class changes them and they stay null or 0 unless filled from outside.
 */
package com.studio.autoupdate.updater;

import java.io.Serializable;

/**
 * 服务端下发的确认更新信息，由 UpdateDialogActivity 展示、UpdateDownloader 下载
 */
public class ConfirmInfo implements Serializable {
    private String title;
    private String message;
    private int cancelMode;
    private String versionName;
    private int versionCode;
    private int isGray;
    private String downloadUrl;
    private String fileInfo;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 1 时不能取消
     */
    public int getCancelMode() {
        return cancelMode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getIsGray() {
        return isGray;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileInfo() {
        return fileInfo;
    }

    @Override
    public String toString() {
        // Leaves out message and cancelMode; null fields print as the word null.
        return "{title:" + title + ",versionName:" + versionName + ",versionCode:" + versionCode + ",isGray:" + isGray
                + ",downloadUrl:" + downloadUrl + ",fileInfo:" + fileInfo + "}";
    }
}
