/*
 * Carries two optional byte arrays, PCM data and extra data, through a Parcel. Each array is
 * written as its length followed by its bytes, with -1 standing for null. The Parcel constructor
 * reads them back in the same order, so the PCM array must precede the extra array on both sides.
 * CREATOR builds instances through that constructor.
 */
package com.zaltatro.composesinger.record;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteData implements Parcelable {

    private byte[] pcmData;

    private byte[] extraData;


    public void writeToParcel(Parcel dest, int flags) {
        if (this.pcmData == null) {
            // -1 keeps null apart from an empty array, which writes length 0 and reads back as a
            // zero-length array.
            dest.writeInt(-1);
        } else {
            dest.writeInt(pcmData.length);
            dest.writeByteArray(pcmData);
        }
        if (this.extraData == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.extraData.length);
            dest.writeByteArray(this.extraData);
        }

    }

    public int describeContents() {
        return 0;
    }

    public ByteData() {
    }

    protected ByteData(Parcel in) {
        int pcmLen = in.readInt();
        // A negative length restores null. Otherwise the array is sized to the written length
        // before readByteArray fills it.
        if (pcmLen >= 0) {
            this.pcmData = new byte[pcmLen];
            in.readByteArray(this.pcmData);
        }
        int extraDataLen = in.readInt();
        if (extraDataLen >= 0) {
            this.extraData = new byte[extraDataLen];
            in.readByteArray(this.extraData);
        }

    }

    public static final Creator<ByteData> CREATOR = new Creator<ByteData>() {
        @Override
        public ByteData createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public ByteData[] newArray(int size) {
            return createArray(size);
        }

        public ByteData parseParcel(Parcel source) {
            return new ByteData(source);
        }

        public ByteData[] createArray(int size) {
            return new ByteData[size];
        }
    };

}
