package com.studio.autoupdate.download;

public class DownloadInfo {

    private String key;
    private String url;
    private String fileName;
    private String savePath;

    private int threadCount = 0;
    private long length;

    public DownloadInfo() {

    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int count) {
        this.threadCount = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getLength() {
        return length;
    }

    @Override
    public int hashCode() {
        return threadCount;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DownloadInfo) {
            String otherKey = ((DownloadInfo) object).getKey();
            return (otherKey != null && otherKey.equalsIgnoreCase(key));
        }
        return super.equals(object);
    }

}
