/*
 * Carries one recorded song's paths and display details between Android components as a
 * Parcelable. writeToParcel writes the six strings in constructor order and CREATOR reads them
 * back in that order, so both must change together.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable

data class RecordSongData(
    val krcPath: String,
    val recordPath: String,
    val songName: String,
    val singerName: String,
    val albumUrl: String,
    val songId: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(krcPath)
        parcel.writeString(recordPath)
        parcel.writeString(songName)
        parcel.writeString(singerName)
        parcel.writeString(albumUrl)
        parcel.writeString(songId)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up; each readString uses
     * !!, so a null string throws.
     */
    companion object CREATOR : Parcelable.Creator<RecordSongData> {
        override fun createFromParcel(parcel: Parcel): RecordSongData {
            return RecordSongData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RecordSongData?> {
            return arrayOfNulls(size)
        }
    }
}
