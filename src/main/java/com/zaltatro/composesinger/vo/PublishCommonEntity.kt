/*
 * Carries the parameters a work needs while it is being published and lets them cross an Android
 * Parcel. writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel reads
 * them back in that same order straight into the constructor. Each nullable Int, Long and
 * SynthetizeEntity field is preceded by an int flag, 0 for null and 1 for present, so both sides
 * must change together.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * 作品发布通用实体，作品发布过程中需要的各种参数
 */
data class PublishCommonEntity constructor(
    var synthetizeHash: String? = "",   //合成哈希
    var singer: String? = "",    //歌手名字
    var lyric: String? = "",     //歌词文本
    var filename: String? = "",  //文件名
    var songName: String? = "",  //乐曲名称
    var publishType: Int? = 0,  // 发布类型
    var synthetizeEntity: SynthetizeEntity? = null,
    var draftId: String? = "",  //草稿ID
    var bgmId: String? = "",    //bgm声音ID
    var taskId: Int? = 0,   //任务ID
    var productionId: String? = "", // 作品ID
    var materialId: Long? = 0, // 素材id
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublishCommonEntity> {
            // Reads must mirror writeToParcel exactly, because a field added or moved on one side
            // only shifts every later read; any nonzero flag counts as present.
            override fun createFromParcel(parcel: Parcel) = PublishCommonEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else SynthetizeEntity.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
            )

            override fun newArray(size: Int) = arrayOfNulls<PublishCommonEntity?>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(synthetizeHash)
        writeString(singer)
        writeString(lyric)
        writeString(filename)
        writeString(songName)
        // Null writes only the flag 0, while publishType 2 writes 1 then 2; the !! is needed
        // because a var property can't be smart-cast.
        if (publishType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(publishType!!)
        }
        if (synthetizeEntity == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The entity's own fields follow its flag and are read back by
            // SynthetizeEntity.CREATOR.
            synthetizeEntity!!.writeToParcel(this, flags)
        }
        writeString(draftId)
        writeString(bgmId)
        if (taskId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(taskId!!)
        }
        writeString(productionId)
        if (materialId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Written as a long to match readLong on the reading side.
            writeLong(materialId!!)
        }
        Unit
    }
}
