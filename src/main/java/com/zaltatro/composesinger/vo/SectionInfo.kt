/*
 * Holds one lyric section, with original Chinese and pinyin lyrics, start time and measure info,
 * plus edited copies kept in _newCnLyric and _newPyLyric. The newCnLyric and newPyLyric accessors
 * return the edited values or fall back to the originals, and clone and the Parcelable code both
 * carry the edits along.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SectionInfo(
        @SerializedName("cn_lyric") val cnLyric: String?,
        @SerializedName("py_lyric") val pyLyric: List<String>?,
        @SerializedName("start_time") val startTime: Float?,
        @SerializedName("measure_info") val measureInfo: String?,
        var _newCnLyric: String? = null,
        var _newPyLyric: List<String>? = null
) : Parcelable, Cloneable {

    // Falls back to the original lyric when no non-empty edited lyric is set
    var newCnLyric: String? = null
        get() {
            // Re-reads _newCnLyric on every access, so edits passed to the constructor or restored
            // from a parcel show up here.
            field = _newCnLyric
            return if (field.isNullOrEmpty()) cnLyric else field
        }
        set(value) {
            field = value
            _newCnLyric = value
        }

    var newPyLyric: List<String>? = null
        get() {
            field = _newPyLyric
            // Only null falls back to pyLyric here; an empty edited list is returned as is, unlike
            // the Chinese lyric.
            return field ?: pyLyric
        }
        set(value) {
            field = value
            _newPyLyric = value
        }

    /**
     * This uses the fallback getter, so it is true only when a non-empty edit differs from
     * cnLyric; pinyin edits never count.
     */
    val isLyricChanged: Boolean
        get() = newCnLyric != null && newCnLyric != cnLyric

    public override fun clone(): SectionInfo {
        val newInfo = SectionInfo(cnLyric, pyLyric, startTime, measureInfo)
        // The clone gets resolved values, so an empty _newCnLyric becomes cnLyric in the copy.
        if (isLyricChanged || _newCnLyric != null || _newPyLyric != null) {
            newInfo.newCnLyric = newCnLyric
            newInfo.newPyLyric = newPyLyric
        }
        return newInfo
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(cnLyric)
        writeStringList(pyLyric)
        // A 0/1 flag comes before the float so that a null startTime survives the round trip.
        if (startTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeFloat(startTime)
        }
        writeString(measureInfo)
        writeString(_newCnLyric)
        writeStringList(_newPyLyric)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SectionInfo> {
            override fun createFromParcel(parcel: Parcel): SectionInfo {
                // Reads the fields in exactly the order writeToParcel writes them, including the
                // startTime flag.
                return SectionInfo(
                        parcel.readString(),
                        parcel.createStringArrayList(),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<SectionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
