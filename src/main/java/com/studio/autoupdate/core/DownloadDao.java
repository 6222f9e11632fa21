package com.studio.autoupdate.core;

/**
 * 以数据库保存下载记录的 DownloadSource
 */
public abstract class DownloadDao implements DownloadSource {
}
