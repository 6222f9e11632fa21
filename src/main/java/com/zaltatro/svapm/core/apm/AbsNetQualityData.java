/*
 * Writes the report type as the first int of a parcel and, when reading back, peeks at that int to
 * hand the parcel to the matching subclass creator.
 */
package com.zaltatro.svapm.core.apm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * Base of the network-quality records: the report type goes first into the parcel, and CREATOR
 * picks the subclass by it.
 */
public abstract class AbsNetQualityData implements Parcelable {
    protected int type;

    protected AbsNetQualityData(int type) {
        this.type = type;
    }

    /**
     * Reads the type first, so a subclass constructor must call this before reading its own
     * fields, mirroring writeToParcel.
     */
    protected AbsNetQualityData(Parcel source) {
        type = source.readInt();
    }

    public int getType() {
        return type;
    }

    public abstract Map<String, Object> toMap();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AbsNetQualityData> CREATOR = new Parcelable.Creator<AbsNetQualityData>() {
        @Override
        public AbsNetQualityData createFromParcel(Parcel source) {
            // The position is restored after peeking so the subclass creator reads the type again
            // through the Parcel constructor; any other type yields null.
            int position = source.dataPosition();
            int type = source.readInt();
            source.setDataPosition(position);
            if (type == 80025) {
                return NetQualityData.CREATOR.createFromParcel(source);
            }
            return null;
        }

        @Override
        public AbsNetQualityData[] newArray(int size) {
            return new AbsNetQualityData[size];
        }
    };
}
