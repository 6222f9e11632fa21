/*
 * Adds live download state to KGFileDownloadInfo: the current state, current and average speed,
 * job id and sequence, speed health flags, queue type, a huge-file flag and the initiator. It also
 * lets the object travel through an Android Parcel. writeToParcel writes the parent's fields first
 * and then these fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Any field that is added or moved must be changed in both
 * methods alike, or every later value is read into the wrong field.
 */
package com.zaltatro.composesinger.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.download.initiator.DownloadInitiators;
import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;

public class KGDownloadingInfo extends KGFileDownloadInfo {

    public static final Parcelable.Creator<KGDownloadingInfo> CREATOR = new Parcelable.Creator<KGDownloadingInfo>() {
        @Override
        public KGDownloadingInfo createFromParcel(Parcel parcel) {
            return new KGDownloadingInfo(parcel);
        }

        @Override
        public KGDownloadingInfo[] newArray(int size) {
            // Returns an array of the given size that holds only nulls.
            return new KGDownloadingInfo[size];
        }

    };

    // 当前的下载状态
    private FileDownloadState stateNow = FileDownloadState.FILE_DOWNLOAD_STATE_NONE;
    // 当前下载速度
    private long speedNow;
    // 平均下载速度
    private long speedAvg;
    private long jobID;
    private long jobSeq;
    private boolean isUnhealthSpeed;
    private boolean usedUnHealthSpeed;
    private String queueType;
    // 是否是大文件
    private boolean isHugeFile;

    private DownloadInitiators.Initiator initiator;

    public FileDownloadState getStateNow() {
        return stateNow;
    }

    public void setStateNow(FileDownloadState stateNow) {
        this.stateNow = stateNow;
    }

    public long getSpeedNow() {
        return speedNow;
    }

    public void setSpeedNow(long speedNow) {
        this.speedNow = speedNow;
    }

    public long getSpeedAvg() {
        return speedAvg;
    }

    public void setSpeedAvg(long speedAvg) {
        this.speedAvg = speedAvg;
    }

    public long getJobID() {
        return jobID;
    }

    public void setJobID(long jobID) {
        this.jobID = jobID;
    }

    public long getJobSeq() {
        return jobSeq;
    }

    public void setJobSeq(long jobSeq) {
        this.jobSeq = jobSeq;
    }

    public boolean isUnhealthSpeed() {
        return isUnhealthSpeed;
    }

    public void setUnhealthSpeed(boolean isUnhealthSpeed) {
        this.isUnhealthSpeed = isUnhealthSpeed;
    }

    public boolean isUsedUnHealthSpeed() {
        return usedUnHealthSpeed;
    }

    public void setUsedUnHealthSpeed(boolean usedUnHealthSpeed) {
        this.usedUnHealthSpeed = usedUnHealthSpeed;
    }

    public String getQueueType() {
        return queueType;
    }

    public void setQueueType(String queueType) {
        this.queueType = queueType;
    }

    public boolean isHugeFile() {
        return isHugeFile;
    }

    public void setIsHugeFile(boolean isHugeFile) {
        this.isHugeFile = isHugeFile;
    }

    public DownloadInitiators.Initiator getInitiator() {
        return initiator;
    }

    public void setInitiator(DownloadInitiators.Initiator initiator) {
        this.initiator = initiator;
    }

    public KGDownloadingInfo() {
        super();
    }

    /**
     * super(in) must run first because the parent's data comes before this class's fields in the
     * parcel.
     */
    protected KGDownloadingInfo(Parcel in) {
        super(in);
        // The state travels as its enum ordinal, so reordering the FileDownloadState constants
        // changes the meaning of parcelled values. An ordinal out of range throws
        // ArrayIndexOutOfBoundsException.
        this.stateNow = FileDownloadState.values()[in.readInt()];
        this.speedNow = in.readLong();
        this.speedAvg = in.readLong();
        this.jobID = in.readLong();
        this.jobSeq = in.readLong();
        // Booleans travel as ints: only 1 reads as true, and any other value reads as false.
        this.isUnhealthSpeed = in.readInt() == 1;
        this.usedUnHealthSpeed = in.readInt() == 1;
        this.queueType = in.readString();
        this.isHugeFile = in.readInt() == 1;
        // Uses the Initiator class's loader to rebuild the nested Parcelable; a null written on
        // the other side comes back as null.
        this.initiator = in.readParcelable(DownloadInitiators.Initiator.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // stateNow must not be null here, since ordinal() is called on it. It starts as
        // FILE_DOWNLOAD_STATE_NONE, but setStateNow accepts null.
        dest.writeInt(this.stateNow.ordinal());
        dest.writeLong(this.speedNow);
        dest.writeLong(this.speedAvg);
        dest.writeLong(this.jobID);
        dest.writeLong(this.jobSeq);
        // Written as 1 or 0 to match the int read in the Parcel constructor.
        dest.writeInt(this.isUnhealthSpeed ? 1 : 0);
        dest.writeInt(this.usedUnHealthSpeed ? 1 : 0);
        dest.writeString(this.queueType);
        dest.writeInt(this.isHugeFile ? 1 : 0);
        dest.writeParcelable(this.initiator, flags);
    }
}
