/*
 * Wraps a download job id, an error int and the file download record, and is Parcelable so the
 * whole job can cross Android component boundaries. isDownloading and isDownloadSuccess read the
 * job id and the nested record's state, and getFileDownloadingInfo returns the record typed as
 * KGDownloadingInfo.
 */
package com.zaltatro.composesinger.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务下载实体类
 */
public class KtvDownloadInfo implements android.os.Parcelable {

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    private long jobId;
    private int error;
    private KGFileDownloadInfo kgFileDownloadInfo;

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public KGFileDownloadInfo getKgFileDownloadInfo() {
        return kgFileDownloadInfo;
    }

    /**
     * Returns the stored record only when it is a KGDownloadingInfo. For null or any other type it
     * returns a new instance that is not stored, so changes made to that result are not kept.
     */
    public KGDownloadingInfo getFileDownloadingInfo() {
        if (kgFileDownloadInfo == null) {
            return new KGDownloadingInfo();
        }
        if (kgFileDownloadInfo instanceof KGDownloadingInfo) {
            return (KGDownloadingInfo) kgFileDownloadInfo;
        }
        return new KGDownloadingInfo();
    }

    public void setKgFileDownloadInfo(KGFileDownloadInfo kgFileDownloadInfo) {
        this.kgFileDownloadInfo = kgFileDownloadInfo;
    }

    public boolean isDownloading() {
        // A job id of 0 or below, including the default 0, counts as not downloading.
        return jobId > 0;
    }

    public boolean isDownloadSuccess() {
        if (kgFileDownloadInfo == null) {
            return false;
        }
        return kgFileDownloadInfo.getDownloadState() == KGFileDownloadInfo.DONE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order jobId, record, error must match the read order in the private Parcel
        // constructor.
        dest.writeLong(this.jobId);
        dest.writeParcelable(this.kgFileDownloadInfo, flags);
        dest.writeInt(this.error);
    }

    public KtvDownloadInfo() {
    }

    private KtvDownloadInfo(Parcel in) {
        this.jobId = in.readLong();
        this.kgFileDownloadInfo = in.readParcelable(KGDownloadingInfo.class.getClassLoader());
        this.error = in.readInt();
    }

    public static final Parcelable.Creator<KtvDownloadInfo> CREATOR = new Parcelable.Creator<KtvDownloadInfo>() {
        @Override
        public KtvDownloadInfo createFromParcel(Parcel source) {
            return new KtvDownloadInfo(source);
        }

        @Override
        public KtvDownloadInfo[] newArray(int size) {
            return new KtvDownloadInfo[size];
        }
    };
}
