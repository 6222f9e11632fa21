/*
 * Carries a hash, a singer and a list of PitchModel values through Android Parcels, with the
 * parcel layout written by hand.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.composesinger.vo.model.PitchModel

data class SynthetizeEntity(
    val hash: String,
    val pitchList: MutableList<PitchModel>,
    val singer: String
) : Parcelable {
    /**
     * Returning 0 states that no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel data is positional, so createFromParcel must read hash, the size, the items and then
     * singer in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(hash)
        out.writeInt(pitchList.size)
        pitchList.forEach {
            out.writeSerializable(it)
        }
        out.writeString(singer)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SynthetizeEntity> = object :
            Parcelable.Creator<SynthetizeEntity> {
            override fun createFromParcel(parcel: Parcel): SynthetizeEntity {
                return with(parcel) {
                    val hash = readString()
                    // The size prefix sets the read count, so 3 means three readSerializable calls
                    // before singer.
                    val pitchListSize = readInt()
                    val pitchList = List(pitchListSize) { readSerializable() as PitchModel }
                    val singer = readString()
                    // A null hash or singer read here throws NullPointerException.
                    SynthetizeEntity(hash!!,pitchList.toMutableList(),singer!!)
                }
            }

            override fun newArray(size: Int): Array<SynthetizeEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
