/*
 * Holds one download's settings and its stored record fields as a plain bean, and gives it an
 * identity by key alone. The manager reads url, savePath, fileName, length and threadCount from it
 * to build a task, while the record fields (size, bytes read, state, class id, five spare strings)
 * are only stored and returned. Two instances are equal when their keys match ignoring case, and
 * hashCode folds case the same way, so such pairs land in the same hash bucket.
 */
package com.studio.autoupdate.download;

public class DownloadInfo {

    /**
     * Identity of the download: equals and hashCode use only this field, and the manager uses it
     * as the map key for running tasks.
     */
    private String key;
    private String url;
    private String fileName;
    private String savePath;

    /**
     * Defaults to 0, and the manager copies it onto the built task's info only after the task's
     * init.
     */
    private int threadCount = 0;
    private long length;

    // 下载记录（数据库 Download 表）的字段，savePath 即记录的 filePath
    private long id;
    private long fileSize;
    private long haveRead;
    private String mimeType;
    private int state;
    private int classId;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;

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

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Same field as savePath: the record's filePath and savePath are one value, so setting either
     * changes both.
     */
    public String getFilePath() {
        return savePath;
    }

    public void setFilePath(String filePath) {
        this.savePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getHaveRead() {
        return haveRead;
    }

    public void setHaveRead(long haveRead) {
        this.haveRead = haveRead;
    }

    /**
     * Returns haveRead, just as getTotalSize returns fileSize, so both name pairs always agree.
     */
    public long getDownloadedSize() {
        return haveRead;
    }

    public long getTotalSize() {
        return fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    @Override
    public int hashCode() {
        // Case is folded per character, so keys differing only in case hash alike; for example "A"
        // and "a" both fold to 'a' and give 97, and a null key gives 0.
        int h = 0;
        if (key != null) {
            for (int i = 0; i < key.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
            }
        }
        return h;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DownloadInfo) {
            String otherKey = ((DownloadInfo) object).getKey();
            return (otherKey != null && otherKey.equalsIgnoreCase(key));
        }
        // Any other type falls back to identity comparison, and a DownloadInfo whose key is null
        // is never equal to this one.
        return super.equals(object);
    }

}
