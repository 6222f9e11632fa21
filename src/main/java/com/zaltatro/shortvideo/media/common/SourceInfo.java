/*
 * Describes one media source for editing or playback: its path, start, duration, transition and
 * loop flag. As a Parcelable it can be packed into an Android Parcel and rebuilt from it.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, or each
 * later value is read from the wrong position.
 */
package com.zaltatro.shortvideo.media.common;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceInfo implements Parcelable {
    public int meidaType = 0;
    public String mSourcePath; // 视频文件的路径
    public float mStartTimeS; //转码获得是startpts,播放获得是seektime
    public float mDurationS; //转码获得是截取的总时长，播放获得是duration
    public float mTransitionDurationS = 0.0f; // 转场时长
    public int mTransitionType = -1; // 转场类型
    public boolean mIsCyclePlay = false;
    public static final Creator<SourceInfo> CREATOR = new Creator<SourceInfo>() {
        @Override
        public SourceInfo createFromParcel(Parcel in) {
            return new SourceInfo(in);
        }

        @Override
        public SourceInfo[] newArray(int size) {
            return new SourceInfo[size];
        }
    };

    /**
     * Reads an int, a string, three floats, an int, then one byte, mirroring writeToParcel; any
     * non-zero byte means cyclic play.
     */
    protected SourceInfo(Parcel in) {
        meidaType = in.readInt();
        mSourcePath = in.readString();
        mStartTimeS = in.readFloat();
        mDurationS = in.readFloat();
        mTransitionDurationS = in.readFloat();
        mTransitionType = in.readInt();
        mIsCyclePlay = in.readByte() != 0;
    }

    @Override
    public String toString() {
        // Omits meidaType and mIsCyclePlay, so two objects can print the same text yet differ.
        String result = "";
        result += "mSourcePath:" + mSourcePath;
        result += ",mStartTimeS:" + mStartTimeS;
        result += ",mDurationS:" + mDurationS;
        result += ",mTransitionDurationS:" + mTransitionDurationS;
        result += ",mTransitionType:" + mTransitionType;
        return result;
    }

    public SourceInfo(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(meidaType);
        dest.writeString(mSourcePath);
        dest.writeFloat(mStartTimeS);
        dest.writeFloat(mDurationS);
        dest.writeFloat(mTransitionDurationS);
        dest.writeInt(mTransitionType);
        // The boolean is written as a byte, 1 or 0, because the constructor reads it back with
        // readByte.
        dest.writeByte((byte) (mIsCyclePlay ? 1 : 0));
    }

}
