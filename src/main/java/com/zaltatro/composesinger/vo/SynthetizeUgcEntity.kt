/*
 * Carries one synthesized user song between Gson-decoded JSON and Android parcels. Gson maps
 * fields through the SerializedName keys, while writeToParcel and CREATOR write and read a flat
 * sequence by hand: a string, a pitch count with that many serializable pitch entries, thirteen
 * strings, then three ints. Both sides rely on the same positional order, so adding, removing or
 * reordering a property means changing writeToParcel, createFromParcel and the constructor order
 * together.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltatro.composesinger.vo.model.PitchModel

@Suppress("ParcelCreator")
data class SynthetizeUgcEntity(
    val hash: String,
    val pitchList: List<PitchModel>,
    val singer: String,
    val title: String,//歌曲名称
    val lyric : String,//歌词
    @SerializedName("desc")
    val description : String,//合成的描述消息
    @SerializedName("imgurl")
    val singerImg : String,//歌手头像
    @SerializedName("synthetize_hash")
    val synthetizeHash : String,
    @SerializedName("filename")
    val fileName: String,
    val singer_template_id : String,
    @SerializedName("singer_cn_name")
    val singerCnName: String,
    @SerializedName("topic_ids")
    val topicIds: String?="",
    @SerializedName("topic_list")
    val topic_list: String?="",
    @SerializedName("bgm_id")
    val bgmId: String = "",
    @SerializedName("draft_id")
    val draftId: String = "",
    @SerializedName("opus_type")
    val opusType: Int = 1,
    @SerializedName("is_show")
    val isShow: Int = 0,
    @SerializedName("old_task_id")
    val oldTasKId: Int = 0
):Parcelable{

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(hash)
        // The count goes first so createFromParcel knows how many entries to read back; for two
        // pitches the parcel gets 2 followed by two serialized objects.
        out.writeInt(pitchList.size)
        pitchList.forEach {
            out.writeSerializable(it)
        }
        out.writeString(singer)
        out.writeString(title)
        out.writeString(lyric)
        out.writeString(description)
        out.writeString(singerImg)
        out.writeString(synthetizeHash)
        out.writeString(fileName)
        out.writeString(singer_template_id)
        out.writeString(singerCnName)
        // topicIds and topic_list may be null; writeString accepts null, and the matching
        // readString returns it as null.
        out.writeString(topicIds)
        out.writeString(topic_list)
        out.writeString(bgmId)
        out.writeString(draftId)
        out.writeInt(opusType)
        out.writeInt(isShow)
        out.writeInt(oldTasKId)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<SynthetizeUgcEntity> {
            override fun createFromParcel(parcel: Parcel): SynthetizeUgcEntity {
                return SynthetizeUgcEntity(
                    parcel.readString(),
                    mutableListOf<PitchModel>().apply {
                        // Reads the count that writeToParcel wrote, then casts each serialized
                        // entry back to PitchModel; a zero count yields an empty list.
                        repeat(parcel.readInt()) {
                            add(parcel.readSerializable() as PitchModel)
                        }
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SynthetizeUgcEntity?> = arrayOfNulls(size)
        }
    }
}
