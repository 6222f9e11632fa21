/*
 * Holds a track's section list and an optional pre-listen md5 and url, read by Gson and sent
 * between Android components as a Parcelable. writeToParcel and createFromParcel must keep the
 * same field order, and clone rebuilds the section list from each element's clone().
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MusicInfo(
    @SerializedName("section_info")
    var sectionInfos: List<SectionInfo>?,
    @SerializedName("section_type")
    val sectionType: Int?,
    @SerializedName("section_id")
    val sectionId: Int?,
    @SerializedName("section_index")
    val sectionIndex: Int?,

    @SerializedName("pre_listen_md5")
    var preListenMd5: String? = null,
    @SerializedName("pre_listen_url")
    var preListenUrl: String? = null,
) : Parcelable, Cloneable {

    /**
     * Always builds a new ArrayList, so a null sectionInfos becomes an empty list here, while a
     * parcel round trip keeps null.
     */
    public override fun clone(): MusicInfo =
        MusicInfo(
            ArrayList<SectionInfo>().apply {
                sectionInfos?.forEach {
                    add(it.clone())
                }
            },
            sectionType,
            sectionId, sectionIndex,
            preListenMd5, preListenUrl
        )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is written as a 1 or 0 flag, then its value only if present; three
        // sections write 1, 3, then three SectionInfo bodies.
        sectionInfos.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(size)
                forEach {
                    // Bodies carry no length of their own, so SectionInfo's write and read must
                    // match exactly.
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        sectionType.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(this)
            }
        }
        sectionId.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(this)
            }
        }
        sectionIndex.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(this)
            }
        }
        // writeString accepts null, so the strings need no flag.
        parcel.writeString(preListenMd5)
        parcel.writeString(preListenUrl)
    }

    companion object CREATOR : Parcelable.Creator<MusicInfo> {

        override fun createFromParcel(parcel: Parcel) = MusicInfo(
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<SectionInfo>(size).apply {
                    repeat(size) {
                        // Each call consumes one section body from the current parcel position.
                        add(SectionInfo.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<MusicInfo>(size)
    }
}
