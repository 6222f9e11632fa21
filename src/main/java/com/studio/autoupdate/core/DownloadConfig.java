package com.studio.autoupdate.core;

/**
 * 下载设置，由应用按网络状态给出
 */
public abstract class DownloadConfig implements DownloadNotifier {
}
