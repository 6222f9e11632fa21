/*
 * Holds one change-lyric song that Gson maps from JSON, and makes it Parcelable. Only id needs a
 * null marker int before its long. The five strings go through writeString and readString, which
 * carry null themselves, so createFromParcel must read the fields in exactly the order
 * writeToParcel wrote them.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChangeLyricSong (
    @SerializedName("add_time")
    val addTime: String?,
    @SerializedName("id")
    val id: Long?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("play_url")
    val playUrl: String?,
    @SerializedName("singer_name")
    val singerName: String?,
    @SerializedName("title")
    val title: String?
):Parcelable {
    /**
     * A value of 0 means no special objects, such as file descriptors, are flattened into the
     * parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addTime)
        // For example, a null id writes just 0, while an id of 42 writes 1 and then 42, and
        // createFromParcel reads the 1 before taking the long.
        if(id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(imageUrl)
        parcel.writeString(playUrl)
        parcel.writeString(singerName)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ChangeLyricSong> {
        override fun createFromParcel(parcel: Parcel): ChangeLyricSong {
            return ChangeLyricSong(
                addTime = parcel.readString(),
                id = if(parcel.readInt()==0) null else parcel.readLong(),
                imageUrl = parcel.readString(),
                playUrl = parcel.readString(),
                singerName = parcel.readString(),
                title = parcel.readString()
            )
        }

        /**
         * All slots of the returned array start as null.
         */
        override fun newArray(size: Int): Array<ChangeLyricSong?> {
            return arrayOfNulls<ChangeLyricSong>(size)
        }
    }

}
