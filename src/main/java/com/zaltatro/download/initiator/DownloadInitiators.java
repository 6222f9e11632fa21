/*
 * Wraps an initiator's name in a Parcelable so it can be carried in intents and bundles. Only the
 * name is written, and the creator reads it back in the same order.
 */
package com.zaltatro.download.initiator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who started a download.
 */
public class DownloadInitiators {

    public static class Initiator implements Parcelable {

        public static final Creator<Initiator> CREATOR = new Creator<Initiator>() {
            @Override
            public Initiator createFromParcel(Parcel in) {
                // Reads the one string that writeToParcel wrote.
                return new Initiator(in.readString());
            }

            @Override
            public Initiator[] newArray(int size) {
                return new Initiator[size];
            }
        };

        public final String name;

        public Initiator(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null name is written as null and read back as null.
            dest.writeString(name);
        }
    }
}
