/*
 * Describes one sung work as Gson maps it from JSON keys and carries it between components as a
 * Parcelable. A Parcel has no field names, so writeToParcel and createFromParcel must handle the
 * sixteen constructor fields in exactly the same order. isSelected is declared outside the
 * constructor, so it is neither parceled nor part of equals, hashCode or copy.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class KtvProductionEntity(
    @SerializedName("song_id")
    val id: Int,
    @SerializedName("cover_url")
    val cover: String?,
    @SerializedName("song_name")
    val name: String?,
    @SerializedName("author")
    val singer: String?,
    @SerializedName("add_time")
    val addTime: String?,
    //收藏状态
    @SerializedName("is_extract")
    var collectStatus: Int,
    @SerializedName("hash")
    val songHash: String?,
    @SerializedName("compose_hash")
    val composeHash: String?,
    @SerializedName("duration")
    val duration: Int,
    // K 歌 segment hash
    @SerializedName("segment_hash")
    val segmentHash: String?,
    // 开始时间
    @SerializedName("segment_begin")
    val segmentBegin: Int,
    // 结束时间
    @SerializedName("segment_end")
    val segmentEnd: Int,
    @SerializedName("singer_id")
    val singerId: Int,
    @SerializedName("filename")
    val filename: String?,
    @SerializedName("source")
    val source: Int = 0,
    @SerializedName("extend")
    val extend: String? = null,
) : Parcelable {

    /**
     * UI-side flag; every new, copied or unparceled instance starts with it false.
     */
    var isSelected: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format; a new field must be written here and read in createFromParcel
     * at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(cover)
        dest.writeString(name)
        dest.writeString(singer)
        dest.writeString(addTime)
        dest.writeInt(collectStatus)
        dest.writeString(songHash)
        dest.writeString(composeHash)
        dest.writeInt(duration)
        dest.writeString(segmentHash)
        dest.writeInt(segmentBegin)
        dest.writeInt(segmentEnd)
        dest.writeInt(singerId)
        dest.writeString(filename)
        dest.writeInt(source)
        dest.writeString(extend)
    }

    companion object CREATOR : Parcelable.Creator<KtvProductionEntity> {
        override fun createFromParcel(parcel: Parcel): KtvProductionEntity {
            // Arguments are positional and must follow the write order: for example, the third
            // readString call yields singer, after cover and name.
            return KtvProductionEntity(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<KtvProductionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
