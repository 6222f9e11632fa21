/*
 * Holds one change-lyric material item that Gson maps from snake_case JSON keys, and lets it
 * travel in an Android Parcel. writeToParcel and CREATOR.createFromParcel must agree field by
 * field. The nullable id and the nested objects are each preceded by an int marker, 0 for null and
 * 1 for present, while the strings are written directly.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChangeLyricMaterial(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("image_info")
    val imageInfo: ImageInfo?,
    @SerializedName("play_url")
    val playUrl: String?,
    @SerializedName("singer_info")
    val singerInfo: SingerInfo?,
    @SerializedName("title")
    val title: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id
        if (id == null) {
            // A 0 marker tells createFromParcel to skip the long and yield null, since writeLong
            // alone cannot carry null.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }

        // imageInfo
        if (imageInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its fields inline after the 1 marker, so
            // ImageInfo.createFromParcel reads from that same position.
            imageInfo.writeToParcel(parcel, flags)
        }

        parcel.writeString(playUrl)

        // singerInfo
        if (singerInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            singerInfo.writeToParcel(parcel, flags)
        }

        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ChangeLyricMaterial> {
        override fun createFromParcel(parcel: Parcel): ChangeLyricMaterial {
            // The arguments are evaluated in the listed order, so each readInt consumes the marker
            // just before its value. Reordering them would misread every field after the change.
            return ChangeLyricMaterial(
                id = if(parcel.readInt()==0) null else parcel.readLong(),
                imageInfo = if(parcel.readInt()==0) null else ImageInfo.createFromParcel(parcel),
                playUrl = parcel.readString(),
                singerInfo = if(parcel.readInt()==0) null else SingerInfo.createFromParcel(parcel),
                title = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChangeLyricMaterial?> {
            return arrayOfNulls<ChangeLyricMaterial>(size)
        }
    }

}
