/*
 * Parcelable user model whose JSON key userid maps to userId; writeToParcel and CREATOR move six
 * values through a Parcel in one fixed order, so each side depends on the other.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * @Description  用户信息
 */
data class GUser(
    @SerializedName("userid")
    val userId: Long,
    val nickname: String?,
    val avatar: String?,
    var relation: Int = -1,
    var gSingerAvatar: String?,
    var gSingerNickname: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<GUser> {
        override fun createFromParcel(parcel: Parcel): GUser {
            // Reads must follow writeToParcel's order exactly (long, string, string, int, string,
            // string), or later fields shift and get the wrong values.
            return GUser(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GUser?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(userId)
        out.writeString(nickname)
        out.writeString(avatar)
        // relation defaults to -1 only in the constructor; the parcel carries whatever value it
        // holds now, so a changed relation survives the round trip.
        out.writeInt(relation)
        out.writeString(gSingerAvatar)
        out.writeString(gSingerNickname)
    }
}
