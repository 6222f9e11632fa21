/*
 * Holds one nullable picture string, read from the JSON key default_pic, and lets it travel in a
 * Parcel by writing and reading that single string.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageInfo(
    @SerializedName("default_pic")
    val defaultPic: String?,

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(defaultPic)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo {
            // Reads back the one string that writeToParcel wrote, so a null that was written comes
            // back as null.
            return ImageInfo(parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
