/*
 * Holds the record for one file download (id, storage path, URL, hashes, key, total and downloaded
 * sizes, state and add time) and makes it Parcelable so it can be passed between Android
 * components. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The INIT and DONE constants are the
 * values stored in downloadState.
 */
package com.zaltatro.composesinger.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class KGFileDownloadInfo implements Parcelable {
    private long fileID;//文件的Id
    private String tempPath;//文件存储目录
    private String downloadUrl;//文件的下载URL
    private String fileHash;//文件的Hash
    private String musicHash;//歌曲的Hash
    private String filekey;// 下载密钥
    private long fileSize;//文件的大小
    private long downloadSize;//下载的文件大小
    /**
     * Download state, compared against INIT and DONE; a new instance starts at 0, which equals
     * INIT.
     */
    private int downloadState;
    private long addTime;//文件添加的时间 时间戳

    public long getFileID() {
        return fileID;
    }

    public void setFileID(long fileID) {
        this.fileID = fileID;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMusicHash() {
        return musicHash;
    }

    public void setMusicHash(String musicHash) {
        this.musicHash = musicHash;
    }

    public String getFilekey() {
        return filekey;
    }

    public void setFilekey(String filekey) {
        this.filekey = filekey;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fileID);
        dest.writeString(this.tempPath);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.fileHash);
        dest.writeString(this.musicHash);
        dest.writeString(this.filekey);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.downloadSize);
        dest.writeInt(this.downloadState);
        dest.writeLong(this.addTime);
    }

    /**
     * Values for downloadState; KtvDownloadInfo.isDownloadSuccess checks for DONE.
     */
    public static final int INIT=0;
    public static final int DONE=1;

    public KGFileDownloadInfo() {
    }

    /**
     * Rebuilds an instance from a parcel by reading the fields in the exact order writeToParcel
     * wrote them; it is protected so a subclass can reuse it.
     */
    protected KGFileDownloadInfo(Parcel in) {
        this.fileID = in.readLong();
        this.tempPath = in.readString();
        this.downloadUrl = in.readString();
        this.fileHash = in.readString();
        this.musicHash = in.readString();
        this.filekey = in.readString();
        this.fileSize = in.readLong();
        this.downloadSize = in.readLong();
        this.downloadState = in.readInt();
        this.addTime = in.readLong();
    }

    /**
     * The Android framework looks up this factory by the name CREATOR to unflatten instances;
     * newArray only allocates an empty array.
     */
    public static final Creator<KGFileDownloadInfo> CREATOR = new Creator<KGFileDownloadInfo>() {
        @Override
        public KGFileDownloadInfo createFromParcel(Parcel source) {
            return new KGFileDownloadInfo(source);
        }

        @Override
        public KGFileDownloadInfo[] newArray(int size) {
            return new KGFileDownloadInfo[size];
        }
    };
}
