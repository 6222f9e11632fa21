/*
 * Wraps a singer name, read from the JSON key singer_name, as a Parcelable that Android components
 * can pass to each other.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SingerInfo(
    @SerializedName("singer_name")
    val singerName: String?
) : Parcelable {

    /**
     * Only singerName is written, and createFromParcel reads that one string back, so any added
     * field must be written and read in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(singerName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<SingerInfo> {
        override fun createFromParcel(parcel: Parcel): SingerInfo {
            return SingerInfo(parcel.readString())
        }

        override fun newArray(size: Int): Array<SingerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
