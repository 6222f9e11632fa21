/*
 * Parcelable holder for one lyric row: its words as a string array plus a start and end time,
 * written and read in that fixed order.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicLyricParamNode implements Parcelable {

    public static final Parcelable.Creator<DynamicLyricParamNode> CREATOR = new Parcelable.Creator<DynamicLyricParamNode>() {

        @Override
        public DynamicLyricParamNode createFromParcel(Parcel source) {
            return new DynamicLyricParamNode(source);
        }

        @Override
        public DynamicLyricParamNode[] newArray(int size) {
            return new DynamicLyricParamNode[size];
        }

    };

    public DynamicLyricParamNode() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them: row, then startTime, then endTime;
     * changing one side without the other misaligns the data.
     */
    protected DynamicLyricParamNode(Parcel in) {
        row = in.createStringArray();
        startTime = in.readLong();
        endTime = in.readLong();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(row);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // 一行字符串数据;可包含多个字;
    public String[] row = null;

    public long startTime = 0;
    public long endTime = 0;
}
